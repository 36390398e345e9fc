/*
 * Shows an empty-subscriptions screen whose whole area, search button and voice button each open
 * the voice search dialog; a non-empty keyword from that dialog starts PlayerActivity with that
 * search.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.view.VoiceDialog;

public class SubscribeEmptyFragment extends Fragment {

    public ActivityResultLauncher<String> permissionLauncher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered in onCreateView, before the fragment starts, as registerForActivityResult
        // requires; a granted permission opens the voice dialog.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result) {
                        showVoiceDialog();
                    }
                });
        return inflater.inflate(R.layout.fragment_subscribe_empty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvText1 = view.findViewById(R.id.tv_text1);
        // A text view missing from the layout is skipped rather than causing a failure.
        if (tvText1 != null) {
            tvText1.setText(R.string.youtube_subscribe_does_not_exist);
        }
        TextView tvText2 = view.findViewById(R.id.tv_text2);
        if (tvText2 != null) {
            tvText2.setText(R.string.youtube_subscription_does_not_exist);
        }

        // 전체 레이아웃 클릭 → 음성 검색
        view.setOnClickListener(v -> showVoiceDialog());

        // 검색 버튼
        View btnSearch = view.findViewById(R.id.btn_search);
        if (btnSearch != null) {
            btnSearch.setOnClickListener(v -> showVoiceDialog());
        }

        // 음성 버튼
        View btnVoice = view.findViewById(R.id.btn_voice);
        if (btnVoice != null) {
            btnVoice.setOnClickListener(v -> showVoiceDialog());
        }
    }

    /**
     * Returns without showing anything when no activity is attached or the activity is finishing,
     * because the dialog needs the activity's fragment manager.
     */
    public void showVoiceDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        new VoiceDialog(new VoiceCallback()).show(activity.getSupportFragmentManager(), "voiceDialog");
    }

    /**
     * Starts a search in PlayerActivity for a non-empty keyword; a dismissal with an empty or null
     * keyword is ignored, and errors are ignored.
     */
    private class VoiceCallback implements VoiceDialog.VoiceDialogCallback {
        @Override
        public void onDismiss(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                PlayerActivity.launchWithSearch(requireContext(), keyword);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
        }
    }
}
