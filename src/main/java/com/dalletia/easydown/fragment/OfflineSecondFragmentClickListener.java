/*
 * Handles clicks on the offline screen, with the kind fixed at construction choosing the action
 * and every branch working on the fragment's binding and state. Kind 0 opens a downloads bottom
 * sheet, and kind 1 toggles an overlay menu whose open state lives in bannerShown. Kinds 2 to 4
 * close that overlay first: 2 brings back a running player or opens a player or playlist screen,
 * and 3 switches MainActivity to another tab. Kind 5 clears the search field, and any other kind
 * submits the search text.
 */
package com.dalletia.easydown.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.MainActivityRunnable;
import com.dalletia.easydown.common.DownloadedPlaylistStore;

import java.util.ArrayList;
import java.util.List;

public final class OfflineSecondFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final OfflineSecondFragment fragment;

    public OfflineSecondFragmentClickListener(OfflineSecondFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // requireContext and getChildFragmentManager need an attached fragment, so a
                // detached fragment shows no dialog.
                if (!this.fragment.isAdded()) return;
                // The fragment's own downloading sheet is dismissed first, and the new sheet
                // reports its choice through an AllDownloadsActionListener bound to this fragment.
                this.fragment.dismissDownloadingSheet();
                com.dalletia.easydown.common.DownloadingActionBottomSheetDialog dialog =
                        new com.dalletia.easydown.common.DownloadingActionBottomSheetDialog(
                                this.fragment.requireContext(),
                                new AllDownloadsActionListener(this.fragment));
                dialog.show(this.fragment.getChildFragmentManager(), "downloadingActionSheet");
                return;
            case 1:
                // bannerShown makes this button a toggle, so a second tap goes through
                // resetOverlay instead of reopening the menu.
                if (this.fragment.bannerShown) {
                    this.fragment.resetOverlay();
                    return;
                }
                this.fragment.bannerShown = true;
                this.fragment.binding.hintLayout.setVisibility(View.GONE);
                // A null token removes every pending callback and message on delayHandler, so
                // nothing queued earlier can act on the overlay once the menu is open.
                this.fragment.delayHandler.removeCallbacksAndMessages((Object) null);
                this.fragment.binding.menuButton.setImageResource(R.drawable.ic_close);
                ImageView menuButton = this.fragment.binding.menuButton;
                int padding = this.fragment.dpToPx(16);
                // All four sides get 16 dp, and padding holds the same value used for the left and
                // right sides.
                menuButton.setPadding(padding, this.fragment.dpToPx(16), padding, this.fragment.dpToPx(16));
                this.fragment.binding.menuLayout.setVisibility(View.VISIBLE);
                this.fragment.binding.dimView.setVisibility(View.VISIBLE);
                this.fragment.setForegroundDim(true);
                return;
            case 2:
                this.fragment.resetOverlay();
                if (com.dalletia.easydown.activity.DownloadedVideoPlayerActivity.inPictureInPicture) {
                    // The player is already running: bring it back to the front
                    if (com.dalletia.easydown.service.FloatingPlayerService.isRunning) {
                        // With the floating service running, the expand request goes to it as a
                        // service action; otherwise a broadcast is sent, limited by setPackage to
                        // this app's own receivers.
                        android.content.Intent expandIntent = new android.content.Intent(this.fragment.requireContext(), com.dalletia.easydown.service.FloatingPlayerService.class);
                        expandIntent.setAction("com.dalletia.easydown.FLOATING_EXPAND_DVP");
                        this.fragment.requireContext().startService(expandIntent);
                        return;
                    }
                    android.content.Context context = this.fragment.requireContext();
                    android.content.Intent expandDirect = new android.content.Intent("com.dalletia.easydown.DVP_EXPAND_PIP");
                    expandDirect.setPackage(context.getPackageName());
                    context.sendBroadcast(expandDirect);
                    return;
                }
                ArrayList<?> sharedPlaylist = com.dalletia.easydown.common.PlayerController.getPlaylist();
                List<?> downloadedList = DownloadedPlaylistStore.loadPlaylist(this.fragment.requireContext());
                (sharedPlaylist != null ? Integer.valueOf(sharedPlaylist.size()) : "null").toString();
                downloadedList.size();
                // The in-memory playlist is tried first, and a null one falls through to the
                // stored list; if both are empty, the add-playlist screen is launched through the
                // fragment's activityLauncher.
                if (sharedPlaylist != null && !sharedPlaylist.isEmpty()) {
                    this.fragment.startActivity(new android.content.Intent(this.fragment.requireContext(), com.dalletia.easydown.activity.DownloadedVideoPlayerActivity.class));
                    return;
                }
                if (!downloadedList.isEmpty()) {
                    this.fragment.startActivity(new android.content.Intent(this.fragment.requireContext(), com.dalletia.easydown.activity.DownloadedVideoPlayerActivity.class));
                    return;
                }
                android.content.Intent addPlaylistIntent = new android.content.Intent(this.fragment.requireContext(), com.dalletia.easydown.activity.AddPlayListActivity.class);
                this.fragment.activityLauncher.launch(addPlaylistIntent);
                return;
            case 3:
                this.fragment.resetOverlay();
                // Only a MainActivity host switches tabs; with any other host the tap just closes
                // the overlay.
                FragmentActivity activity = this.fragment.getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // ezdownSubScreen is set before showTab is called. The runnable is
                    // posted to contentView, so it runs later on the UI thread, after the current
                    // work.
                    mainActivity.ezdownSubScreen = 5;
                    mainActivity.showTab(2, null);
                    mainActivity.binding.rootView.post(new MainActivityRunnable(mainActivity, 0));
                    return;
                }
                return;
            case 4:
                this.fragment.resetOverlay();
                return;
            case 5:
                this.fragment.binding.searchEdit.setText("");
                return;
            default:
                // input_method is the value of Context.INPUT_METHOD_SERVICE, and the keyboard is
                // hidden and focus cleared before the text is checked.
                android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) this.fragment.requireContext().getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.fragment.binding.searchEdit.getWindowToken(), 0);
                }
                this.fragment.binding.searchEdit.clearFocus();
                String text = this.fragment.binding.searchEdit.getText().toString().trim();
                if (!text.isEmpty()) {
                    boolean isHttpUrl = text.startsWith("http://") || text.startsWith("https://");
                    if (isHttpUrl) {
                        this.fragment.handleSharedUrl(text);
                        return;
                    }
                    this.fragment.binding.searchEdit.setTextColor(androidx.core.content.ContextCompat.getColor(this.fragment.requireContext(), R.color.text_hint));
                    TextView searchInput = this.fragment.binding.searchEdit;
                    // Masking with the inverse clears only the strike-through bit and keeps the
                    // other paint flags.
                    searchInput.setPaintFlags(searchInput.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    this.fragment.binding.searchButton.setImageResource(R.drawable.ic_offline_url_error_icon);
                    this.fragment.binding.searchStatusText.setText(R.string.url_error_text);
                    this.fragment.binding.searchStatusText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
