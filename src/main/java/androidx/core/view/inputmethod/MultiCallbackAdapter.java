/*
 * One object serves many callback interfaces: the constructor stores a target and a type, and each
 * interface method casts target to the class that callback needs, then either forwards to a helper
 * on that class or runs short logic inline. Methods that cover several behaviours switch on type,
 * and their default branch takes every value not listed. Nothing checks that target matches the
 * method being called, so pairing a target with the wrong callback fails with ClassCastException
 * only when that callback runs.
 */
package androidx.core.view.inputmethod;

import android.content.pm.PackageManager;
import android.view.Display;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;
import com.dalletia.easydown.view.VoiceDialog;

import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.sqlite.core.CorePreparedStatement;
import org.sqlite.core.DB;
import org.sqlite.core.SafeStmtPtr;
import org.sqlite.jdbc3.JDBC3Statement;

// Shared callback object; {@code type} selects which behaviour runs on {@code target}.
public final class MultiCallbackAdapter implements InputConnectionCompat.OnCommitContentListener,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        DefaultTrackSelector.TrackInfo.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener,
        BinarySearchSeeker.SeekTimestampConverter,
        Function,
        Consumer,
        SynchronizationGuard.CriticalSection,
        AccessibilityViewCommand,
        MaterialShapeDrawable.OnCornerSizeChangeListener,
        ActivityResultCallback,
        EventListener.Factory,
        JDBC3Statement.SQLCallable,
        SafeStmtPtr.SafePtrConsumer {

    /**
     * Selects the branch in the methods that switch; the listed values are 1, 8, 9, 11, 12, 13, 17
     * and 21, and any other value falls to each switch's default branch.
     */
    public final int type;
    /**
     * The object every callback acts on; each method casts it to its own expected class, so it
     * must match the callback the instance is handed to.
     */
    public final Object target;

    @Override
    public List create(int rendererIndex, TrackGroup group, int[] formatSupports) {
        // The target must be a DefaultTrackSelector.Parameters; the arguments pass through
        // unchanged.
        return DefaultTrackSelector.c((DefaultTrackSelector.Parameters) target, rendererIndex, group, formatSupports);
    }

    @Override
    public void invoke(Object listener) {
        // Type 1 treats target as Tracks, and every other type treats it as MediaMetadata, so a
        // mistyped instance reaches the default cast and throws there.
        switch (type) {
            case 1:
                SimpleBasePlayer.d((Tracks) target, (Player.Listener) listener);
                return;
            default:
                SimpleBasePlayer.G((MediaMetadata) target, (Player.Listener) listener);
                return;
        }
    }

    @Override
    public EventListener create(Call call) {
        return Util.a((EventListener) target, call);
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // Unlike the one-argument invoke, this path ignores type and always treats target as a
        // SimpleBasePlayer.
        SimpleBasePlayer.t((SimpleBasePlayer) target, (Player.Listener) listener, flags);
    }

    /**
     * Argument order is (target, type), so callers pass the object first.
     */
    public MultiCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        VoiceDialog dialog = (VoiceDialog) target;
        ActivityResult activityResult = (ActivityResult) result;
        // Without a context the permission check below cannot run, so the result is dropped and no
        // view is touched.
        if (dialog.getContext() == null) {
            return;
        }
        // The outcome is judged by rechecking RECORD_AUDIO rather than by reading the result
        // object, so a grant made any other way also counts.
        if (ContextCompat.checkSelfPermission(dialog.getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            // Granted: the permission prompt views are hidden and the listening views shown before
            // startListening, so the UI is in place when listening begins.
            dialog.permissionLayout.setVisibility(View.GONE);
            dialog.voiceImage.setVisibility(View.VISIBLE);
            dialog.statusText.setVisibility(View.VISIBLE);
            dialog.resultText.setVisibility(View.VISIBLE);
            dialog.cancelButton.setVisibility(View.VISIBLE);
            dialog.permissionText.setVisibility(View.GONE);
            dialog.permissionButton.setVisibility(View.GONE);
            dialog.startListening();
            return;
        }
        // Permission still missing, so the dialog closes instead of waiting for another answer.
        dialog.dismiss();
    }

    @Override
    public void accept(Object value) {
        // Type 9 hands each cue to the SubtitleExtractor helper; any other type treats target as
        // an ImmutableList.Builder and simply collects the cues.
        switch (type) {
            case 9:
                SubtitleExtractor.a((SubtitleExtractor) target, (CuesWithTiming) value);
                return;
            default:
                ((ImmutableList.Builder) target).add((CuesWithTiming) value);
                return;
        }
    }

    @Override
    public Object apply(Object input) {
        // Type 8 reshapes a Track through the extractor, type 17 queries a Network, and the
        // default looks up the value stored on a ValueGraph edge.
        switch (type) {
            case 8:
                return ((FragmentedMp4Extractor) target).modifyTrack((Track) input);
            case 17:
                return ((Network) target).j(input);
            default:
                {
                    ValueGraph graph = (ValueGraph) target;
                    EndpointPair endpointPair = (EndpointPair) input;
                    Object value = graph.h(endpointPair.a, endpointPair.b);
                    // An edge with no stored value makes this throw NullPointerException instead
                    // of returning null.
                    Objects.requireNonNull(value);
                    return value;
                }
        }
    }

    @Override
    public boolean b(View view) {
        BottomSheetDragHandleView handleView = (BottomSheetDragHandleView) target;
        // Without a behaviour there is nothing to change, so false reports the command as not
        // handled.
        BottomSheetBehavior behavior = handleView.d;
        if (behavior != null) {
            boolean fitToContents = behavior.b;
            int state = behavior.O;
            int nextState = 6;
            int fallbackState = 3;
            // Worked cases: state 4 gives 3 when fitToContents is set and 6 otherwise; state 3
            // gives 4 when set and 6 otherwise; any other state gives 3 when handleView.e is true
            // and 4 when it is false.
            if (state == 4) {
                if (fitToContents) {
                    nextState = fallbackState;
                }
            } else if (state == 3) {
                if (fitToContents) {
                    nextState = 4;
                }
            } else {
                if (!handleView.e) {
                    fallbackState = 4;
                }
                nextState = fallbackState;
            }
            behavior.f(nextState);
            return true;
        }
        return false;
    }

    @Override
    public void onCornerSizeChange(float cornerSize) {
        MaterialButton button = (MaterialButton) target;
        // The cast truncates, so a corner size of 50 gives 5 (50 × 0.11 is about 5.5).
        int size = (int) (cornerSize * 0.11F);
        // Only a changed value triggers j() and a redraw, so repeated callbacks with the same size
        // cost nothing.
        if (button.y != size) {
            button.y = size;
            button.j();
            button.invalidate();
        }
    }

    @Override
    public Object call() {
        // Type 21 treats target as a CorePreparedStatement; every other type treats it as a
        // JDBC3Statement.
        switch (type) {
            case 21:
                return CorePreparedStatement.g((CorePreparedStatement) target);
            default:
                return JDBC3Statement.e((JDBC3Statement) target);
        }
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
    }

    @Override
    public Object execute() {
        // Types 11 and 12 return a store result, type 13 runs an action on the Uploader and
        // returns null, and the default walks every TransportContext from initializer.b.v(),
        // passing each with 1 to initializer.c.a before returning null.
        switch (type) {
            case 11:
                return ((ClientHealthMetricsStore) target).h();
            case 12:
                return ((EventStore) target).p();
            case 13:
                ((Uploader) target).i.e();
                return null;
            default:
                {
                    WorkInitializer initializer = (WorkInitializer) target;
                    for (TransportContext context : (Iterable<TransportContext>) initializer.b.v()) {
                        initializer.c.a(context, 1);
                    }
                    return null;
                }
        }
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) target, display);
    }

    @Override
    public void run(DB db, long pointer) {
        DB.d((DB) target, db, pointer);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // Converts a seek time in microseconds into a sample number, so the binary search seeks in
        // sample units.
        return ((FlacStreamMetadata) target).getSampleNumber(timeUs);
    }
}
