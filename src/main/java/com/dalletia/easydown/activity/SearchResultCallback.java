/*
 * Receives results for SearchActivity. As an ActivityResultCallback with kind 0, it takes the
 * keyword returned from SearchInputActivity and searches. With any other kind, the result is a
 * Boolean permission answer that either shows a denial toast or opens VoiceDialog. As a voice
 * listener, it writes the recognised text into the search field and searches at once.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.view.VoiceDialog;

public final class SearchResultCallback implements VoiceDialog.OnVoiceResultListener, ActivityResultCallback {

    public final int kind;

    public final SearchActivity activity;

    public SearchResultCallback(SearchActivity searchActivity, int i) {
        this.kind = i;
        this.activity = searchActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                this.activity.getClass();
                // -1 is Activity.RESULT_OK. A cancelled result, missing data, or a null or empty
                // keyword leaves the field and results untouched.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        String stringExtra = intent.getStringExtra("keyword");
                        if (stringExtra != null && !stringExtra.isEmpty()) {
                            this.activity.binding.idSearch.setText(stringExtra);
                            this.activity.performSearch();
                            break;
                        }
                    }
                }
                break;
            default:
                // The value is a granted flag. false shows perm_mic_denied and opens no dialog.
                Boolean bool = (Boolean) obj;
                if (!bool) {
                    CustomToast.showToast(this.activity, this.activity.getString(R.string.perm_mic_denied), false);
                    break;
                } else {
                    TextView textView = this.activity.binding.idSearch;
                    // With permission granted, recognised speech goes through VoiceResultListener
                    // kind 0, which fills idSearch and searches.
                    new VoiceDialog(new VoiceResultListener(this.activity, textView, 0)).show(this.activity.getSupportFragmentManager(), "voiceDialog");
                    break;
                }
        }
    }

    @Override
    public final void onResult(String result) {
        // Unlike kind 0, there is no empty check here, so an empty result clears the field and
        // still searches.
        this.activity.binding.idSearch.setText(result);
        this.activity.performSearch();
    }
}
