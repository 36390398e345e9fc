/*
 * One object implements many function-style interfaces, and type picks which behaviour the called
 * method runs. The SQLite pointer methods forward a statement pointer to a DB operation and
 * rethrow any exception unchanged through sneakyThrow; apply quotes strings, converts values or
 * builds iterators; the remaining callbacks forward to Firebase helpers or act inline on insets,
 * corner sizes and text lengths.
 */
package androidx.media3.extractor.mp4;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;

import co.ab180.airbridge.common.OnFailure;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Multimaps;
import com.google.common.net.MediaType;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Collection;
import java.util.Map;

import org.sqlite.core.DB;
import org.sqlite.core.SafeStmtPtr;

// Shared function object; {@code type} selects which behaviour runs.
public final class MiscFunctionAdapter implements Function,
        TransportScheduleCallback,
        ShapeAppearanceModel.CornerSizeUnaryOperator,
        TextInputLayout.LengthCounter,
        LibraryVersionComponent.VersionExtractor,
        Continuation,
        Transformer,
        OnFailure,
        OnApplyWindowInsetsListener,
        SafeStmtPtr.SafePtrFunction,
        SafeStmtPtr.SafePtrIntFunction,
        SafeStmtPtr.SafePtrConsumer {

  /**
   * Shared by every switch; a value missing from a switch takes that switch's default, for example
   * step in run_2.
   */
  public final int type;

  @Override
  public int run_2(DB db, long pointer) {
    try {
      switch (type) {
        case 21:
          return db.column_count(pointer);
        case 22:
          return db.bind_parameter_count(pointer);
        case 24:
          return db.reset(pointer);
        default:
          return db.step(pointer);
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns, so this throw is never reached; it only lets the method end
      // without a return value.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Object run_3(DB db, long pointer) {
    try {
      // Type 20 returns column names; any other type returns column metadata.
      switch (type) {
        case 20:
          return db.column_names(pointer);
        default:
          return db.column_metadata(pointer);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void run(DB db, long pointer) {
    try {
      // Type 26 resets the statement; any other type clears its bindings instead.
      switch (type) {
        case 26:
          db.reset(pointer);
          return;
        default:
          db.clear_bindings(pointer);
          return;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public MiscFunctionAdapter(int type) {
    this.type = type;
  }

  @Override
  public CornerSize apply(CornerSize cornerSize) {
    // An absolute size keeps its value but is wrapped in ClampedCornerSize; relative sizes pass
    // through unchanged.
    if (cornerSize instanceof AbsoluteCornerSize) {
      return new ClampedCornerSize(((AbsoluteCornerSize) cornerSize).a);
    }
    return cornerSize;
  }

  @Override
  public Object apply(Object input) {
    // Types 0, 1, 2, 6, 7, 8, 9 and 10 each have their own branch; any other type expects a
    // MessagingClientEventExtension and returns its bytes.
    switch (type) {
      case 0:
        return Mp4Extractor.a((Track) input);
      case 1:
        return ((Cue) input).toSerializableBundle();
      case 2:
        return CuesWithTimingSubtitle.a((CuesWithTiming) input);
      case 6:
        return ((Iterable) input).iterator();
      case 7:
        return Multimaps.a((Collection) input);
      case 8:
        return ((Map) input).keySet().iterator();
      case 9:
        {
          String value = (String) input;
          // Quote the value unless it is a non-empty token
          if (!MediaType.g.n(value) || value.isEmpty()) {
            // The extra 16 chars leave room for the two quotes and a few escapes before the
            // builder must grow.
            StringBuilder sb = new StringBuilder(value.length() + 16);
            sb.append('\"');
            for (int i = 0; i < value.length(); i++) {
              char c = value.charAt(i);
              // Carriage return, backslash and double quote each get a preceding backslash, so a"b
              // becomes "a\"b" and an empty string becomes "".
              if (c == '\r' || c == '\\' || c == '\"') {
                sb.append('\\');
              }
              sb.append(c);
            }
            value = sb.append('\"').toString();
          }
          return value;
        }
      case 10:
        return ImmutableMultiset.k((Collection) input);
      default:
        return ((MessagingClientEventExtension) input).toByteArray();
    }
  }

  @Override
  public int countLength(Editable editable) {
    // A null editable counts as length 0 rather than throwing.
    if (editable != null) {
      return editable.length();
    }
    return 0;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
    Insets insets = windowInsetsCompat.d(7);
    // The insets from d(7) replace the view's whole padding, and the same insets object is
    // returned unchanged.
    view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    return windowInsetsCompat;
  }

  @Override
  public String extract(Object input) {
    Context context = (Context) input;
    // Types 11, 12 and 13 pick their own registrar helper; any other type uses a.
    switch (type) {
      case 11:
        return FirebaseCommonRegistrar.c(context);
      case 12:
        return FirebaseCommonRegistrar.b(context);
      case 13:
        return FirebaseCommonRegistrar.d(context);
      default:
        return FirebaseCommonRegistrar.a(context);
    }
  }

  @Override
  public void invoke(Object error) {
    Throwable throwable = (Throwable) error;
    // The failure ends here: the message is read but nothing is rethrown or recorded.
    throwable.getMessage();
  }

  @Override
  public Object then(Task task) {
    // Type 15 uses helper d; every other type uses c.
    switch (type) {
      case 15:
        return FcmBroadcastProcessor.d(task);
      default:
        return FcmBroadcastProcessor.c(task);
    }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, this cast is not checked at run time, so a checked exception escapes
    // without being declared or wrapped.
    throw (T) thrown;
  }
}
