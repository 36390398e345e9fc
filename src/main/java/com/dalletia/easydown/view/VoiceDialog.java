/*
 * Builds the dialog in code rather than from a layout, then onResume picks one of two screens: the
 * listening screen, or the settings prompt. The recognizer field links the steps. startListening
 * creates it once, onResume skips any view that already has one, and onDestroyView destroys it and
 * sets it back to null. The keyword field is set by a final result and read in onDismiss. Every
 * path that closes the dialog goes through onDismiss: the cancel button, a result and an error.
 */
package com.dalletia.easydown.view;

import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;

import java.util.ArrayList;

/**
 * Voice search input. While the microphone permission is granted it listens at once, shows what
 * it hears, and hands the best match to the caller, then closes. Without the permission it shows
 * a button to the app's settings and starts listening when the user comes back with it granted.
 * An OnVoiceResultListener hears only a match; a VoiceDialogCallback also hears errors and the
 * close, with the match or null.
 */
public class VoiceDialog extends DialogFragment {

    public interface OnVoiceResultListener {
        void onResult(String text);
    }

    /**
     * onError gets a SpeechRecognizer error code, or ERROR_CLIENT when no recognition service
     * exists. onDismiss gets keyword, which is null unless a final match was heard.
     */
    public interface VoiceDialogCallback {
        void onDismiss(String keyword);

        void onError(int errorCode, String errorMessage);
    }

    public final OnVoiceResultListener resultListener;
    public final VoiceDialogCallback callback;
    public final int mode;

    public ImageView voiceImage;
    public TextView statusText;
    public TextView resultText;
    public TextView cancelButton;
    public LinearLayout permissionLayout;
    public TextView permissionText;
    public TextView permissionButton;

    /**
     * A non-null recognizer means listening has started for this view. onResume checks it so that
     * coming back to the dialog does not start a second session.
     */
    public SpeechRecognizer recognizer;
    /**
     * Set only by onResults with a non-empty match. It stays null on an error, on cancel, or when
     * the dialog is dismissed before a result.
     */
    public String keyword;

    /**
     * The fragment manager calls the no-argument constructor when it recreates the dialog. This
     * constructor leaves both listeners null.
     */
    public VoiceDialog() {
        this(null, null, 0);
    }

    public VoiceDialog(OnVoiceResultListener resultListener) {
        this(resultListener, null, 0);
    }

    public VoiceDialog(OnVoiceResultListener resultListener, int mode) {
        this(resultListener, null, mode);
    }

    public VoiceDialog(VoiceDialogCallback callback) {
        this(null, callback, 0);
    }

    /**
     * Each public constructor sets at most one of resultListener and callback.
     */
    private VoiceDialog(OnVoiceResultListener resultListener, VoiceDialogCallback callback, int mode) {
        this.resultListener = resultListener;
        this.callback = callback;
        this.mode = mode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated instance has lost its listener and closes.
        if (resultListener == null && callback == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The buttons use half this padding vertically. For example, a padding of 48 px becomes 24
        // px.
        int padding = (int) Common.dpToPx(requireContext(), 24);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        voiceImage = new ImageView(requireContext());
        voiceImage.setImageResource(android.R.drawable.ic_btn_speak_now);
        root.addView(voiceImage);
        statusText = new TextView(requireContext());
        statusText.setGravity(Gravity.CENTER);
        root.addView(statusText);
        resultText = new TextView(requireContext());
        resultText.setGravity(Gravity.CENTER);
        root.addView(resultText);
        cancelButton = new TextView(requireContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(padding, padding / 2, padding, padding / 2);
        cancelButton.setOnClickListener(v -> dismiss());
        root.addView(cancelButton);

        // The permission prompt is always added to root. onResume decides whether it or the
        // listening views are shown.
        permissionLayout = new LinearLayout(requireContext());
        permissionLayout.setOrientation(LinearLayout.VERTICAL);
        permissionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        permissionText = new TextView(requireContext());
        permissionText.setText(R.string.mic_permission_needed);
        permissionLayout.addView(permissionText);
        permissionButton = new TextView(requireContext());
        permissionButton.setText(android.R.string.ok);
        permissionButton.setPadding(padding, padding / 2, padding, padding / 2);
        // Opens this package's settings screen. When the user comes back, onResume checks the
        // permission again.
        permissionButton.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivity(intent);
        });
        permissionLayout.addView(permissionButton);
        root.addView(permissionLayout);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null when onCreateView dismissed a recreated instance. A recognizer that is
        // already set means listening is under way, so a return from settings does not restart it.
        if (getView() == null || recognizer != null) return;
        if (hasPermission()) {
            permissionLayout.setVisibility(View.GONE);
            voiceImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            startListening();
        } else {
            voiceImage.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            resultText.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    public void startListening() {
        // Without a recognition service, only the status text changes. The dialog stays open and
        // recognizer stays null, so each later onResume tries again.
        if (!SpeechRecognizer.isRecognitionAvailable(requireContext())) {
            statusText.setText(R.string.perm_mic_denied);
            if (callback != null) callback.onError(SpeechRecognizer.ERROR_CLIENT, "speech recognition unavailable");
            return;
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(requireContext());
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle params) { }
            @Override public void onBeginningOfSpeech() { }
            @Override public void onRmsChanged(float rmsdB) { }
            @Override public void onBufferReceived(byte[] buffer) { }
            @Override public void onEndOfSpeech() { }
            @Override public void onEvent(int eventType, Bundle params) { }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial results only update the visible text. They never set keyword or close
                // the dialog.
                String text = firstMatch(partialResults);
                if (text != null) resultText.setText(text);
            }

            @Override
            public void onResults(Bundle results) {
                String text = firstMatch(results);
                // A missing or empty final match leaves the dialog open, so only cancel can close
                // it.
                if (text == null || text.isEmpty()) return;
                keyword = text;
                resultText.setText(text);
                if (resultListener != null) resultListener.onResult(text);
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // when the state has already been saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(int error) {
                // A caller with only an OnVoiceResultListener is not told about the error. The
                // dialog just closes with keyword null.
                if (callback != null) callback.onError(error, "speech recognition error " + error);
                dismissAllowingStateLoss();
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Common.getLanguageTag(requireContext()));
        // Partial results feed onPartialResults, so the text updates while the user speaks.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    /**
     * Returns the first entry of RESULTS_RECOGNITION, which the recognizer orders by decreasing
     * confidence. It returns null for a null bundle or a missing or empty list. An empty string is
     * passed through unchanged.
     */
    public static String firstMatch(Bundle results) {
        if (results == null) return null;
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return matches == null || matches.isEmpty() ? null : matches.get(0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) callback.onDismiss(keyword);
    }

    @Override
    public void onDestroyView() {
        // Destroying the recognizer here, before the view goes away, releases its service
        // connection. Setting the field to null lets a new view start listening again.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        super.onDestroyView();
    }
}
