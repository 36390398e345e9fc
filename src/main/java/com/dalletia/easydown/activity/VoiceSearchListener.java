package com.dalletia.easydown.activity;

import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;

import com.dalletia.easydown.view.VoiceDialog;

/**
 * Handles the microphone-permission result and the text returned by the voice dialog.
 */
public final class VoiceSearchListener implements ActivityResultCallback, VoiceDialog.OnVoiceResultListener {
    public final SearchInputActivity activity;

    public VoiceSearchListener(SearchInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        Boolean granted = (Boolean) result;
        if (granted) {
            EditText editText = activity.binding.etChannelUrl;
            new VoiceDialog(new VoiceResultListener(activity, editText, 1)).show(activity.getSupportFragmentManager(), "voiceDialog");
        }
    }

    @Override
    public void onResult(String s) {
        activity.binding.etChannelUrl.setText(s);
        // The text is read back from the field after setting it. An empty result fills the field
        // but starts no search.
        String s1 = activity.binding.etChannelUrl.getText().toString();
        if (s1.isEmpty()) {
            return;
        }
        activity.returnKeyword(s1);
    }
}
