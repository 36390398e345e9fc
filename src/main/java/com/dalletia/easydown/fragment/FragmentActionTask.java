/*
 * Runs one small action picked by the int given with a target object: kinds 0 to 12 each have
 * their own case, and any other value runs the shorts-resume action. Each case casts the target to
 * the type it expects, so a mismatched pair fails with ClassCastException. Several kinds change
 * views, which Android allows only on the main thread. Kinds 5 and 10 do database work, and kind
 * 11 reads the database and content providers and then posts its result with runOnUiThread.
 */
package com.dalletia.easydown.fragment;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import co.ab180.airbridge.Airbridge;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENSignIn;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.SearchInputActivity;
import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.MediaStoreHelper;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.databinding.FragmentHomeSubBinding;
import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.ImportedMeta;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FragmentActionTask implements Runnable {
    public final int kind;
    /**
     * Holds a listener, fragment, Context or DAO depending on kind, and is cast without a null
     * check.
     */
    public final Object target;

    public FragmentActionTask(Object initiator, int i) {
        this.kind = i;
        this.target = initiator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LoginCallback signInCallback = (LoginCallback) this.target;
                Context context = signInCallback.fragment.getContext();
                if (context != null) {
                    // Both preference values default to an empty string, so the event is still
                    // sent when no user is stored.
                    String userId = context.getSharedPreferences("ezdown_pref", 0).getString("KEY_USER_ID", "");
                    String socialType = context.getSharedPreferences("ezdown_pref", 0).getString("social_type", "");
                    // Builds a sign-in analytics event with the member id and login method, then
                    // records the same sign-in with Airbridge, passing the social type.
                    EventModel model = new ENSignIn("00004", "00002");
                    model.b("memberId", userId);
                    model.b("signin_method", socialType);
                    ENDataManager.c().getClass();
                    ENDataManager.b(model);
                    Airbridge.trackEvent("airbridge.user.signin", new SocialLoginParams(signInCallback, socialType), new HashMap());
                    return;
                }
                return;
            }
            case 1: {
                HomeMainFragment homeMainFragment = (HomeMainFragment) this.target;
                Common.postWebViewCallback(homeMainFragment.binding.webView);
                return;
            }
            case 2: {
                Fragment fragment = ((HomeSubFragment.HomeSubJavascriptInterface) this.target).fragment;
                if (fragment.isAdded()) {
                    // A play request is sent only while the fragment is attached, since
                    // requireContext throws otherwise, and each request gets a new id from
                    // generateUuid.
                    PlayerController.sendPlayRequest(fragment.requireContext(), PlayerController.generateUuid(), "HomeSubFragment_PodcastPlay");
                    return;
                }
                return;
            }
            case 3: {
                HomeSubFragment.HomeSubWebViewClient webViewClient = (HomeSubFragment.HomeSubWebViewClient) this.target;
                FragmentHomeSubBinding fragmentHomeSubBinding = webViewClient.fragment.binding;
                // A null binding means there is no view to reveal, so nothing happens.
                if (fragmentHomeSubBinding != null) {
                    fragmentHomeSubBinding.webView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 4: {
                GuestTrashConfirmListener sortCallback = (GuestTrashConfirmListener) this.target;
                OfflineSecondFragment offlineSecondFragment = sortCallback.fragment;
                FragmentOfflineSecondBinding fragmentOfflineSecondBinding = offlineSecondFragment.binding;
                if (fragmentOfflineSecondBinding != null) {
                    // Reloads the list with the sort label currently shown, then clears the
                    // selection so no earlier selection outlives the reload.
                    offlineSecondFragment.loadSorted(fragmentOfflineSecondBinding.sortText.getText().toString());
                    DownloadCompletedGroupedAdapter downloadCompletedGroupedAdapter = offlineSecondFragment.groupedAdapter;
                    if (downloadCompletedGroupedAdapter != null) {
                        downloadCompletedGroupedAdapter.deselectAll();
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                Context context = (Context) this.target;
                DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                // Clears the cache table and the member download list; the two calls do not depend
                // on each other.
                downloadDao.deleteAllCache();
                downloadDao.deleteAllMemberDownloadList();
                return;
            }
            case 6: {
                SearchFragment searchFragment = (SearchFragment) this.target;
                Common.postWebViewCallback(searchFragment.binding.idWebview);
                return;
            }
            case 7: {
                Fragment fragment = ((ShortsFragment.ShortsJavascriptInterface) this.target).fragment;
                // Search opens through MainActivity's result launcher, so nothing happens when
                // another activity hosts the fragment.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).resultLauncher.launch(new Intent(fragment.requireContext(), SearchInputActivity.class));
                    return;
                }
                return;
            }
            case 8: {
                SubscribeFirstFragment subscribeFragment = (SubscribeFirstFragment) this.target;
                Common.postWebViewCallback(subscribeFragment.binding.webView);
                return;
            }
            case 9: {
                EzDownDownloadFragment ezDownDownloadFragment = (EzDownDownloadFragment) this.target;
                // getHeight is 0 until layout has run, so the stored header height is valid only
                // after measuring.
                ezDownDownloadFragment.headerHeight = ezDownDownloadFragment.headerText.getHeight();
                return;
            }
            case 10: {
                DownloadDao downloadDao = (DownloadDao) this.target;
                // Removes every download metadata row and every trash row.
                downloadDao.deleteAllMetas();
                downloadDao.deleteAllTrash();
                return;
            }
            case 11: {
                OfflineThirdFragment offlineThirdFragment = (OfflineThirdFragment) this.target;
                List<ImportedMeta> allImported = offlineThirdFragment.importedDao.getAllImported();
                // Does nothing when no records were imported or the fragment is detached.
                if (allImported != null && !allImported.isEmpty() && offlineThirdFragment.isAdded()) {
                    Context context = offlineThirdFragment.requireContext();
                    ArrayList items = new ArrayList();
                    ArrayList missingUris = new ArrayList();
                    List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
                    persistedUriPermissions.size();
                    for (UriPermission uriPermission : persistedUriPermissions) {
                        uriPermission.getUri().toString();
                        uriPermission.isReadPermission();
                        uriPermission.isWritePermission();
                    }
                    allImported.size();
                    for (ImportedMeta importedMeta : allImported) {
                        String title = importedMeta.title;
                    }
                    for (ImportedMeta importedMeta : allImported) {
                        Uri uri = Uri.parse(importedMeta.safUri);
                        // A mediaStoreId of 0 means none is recorded yet. The first value from
                        // getMediaId and the volume name are saved on the object and in the
                        // database, so the MediaStore fallback below can find the file later.
                        if (importedMeta.mediaStoreId == 0) {
                            long[] mediaIds = MediaStoreHelper.getMediaId(uri);
                            if (mediaIds != null) {
                                importedMeta.mediaStoreId = mediaIds[0];
                                importedMeta.mediaType = MediaStoreHelper.getVolumeName(uri);
                                offlineThirdFragment.importedDao.updateMediaStoreInfo(importedMeta.safUri, importedMeta.mediaStoreId, importedMeta.mediaType);
                            }
                        }
                        // The file counts as reachable only if it can be opened and closed again.
                        boolean readable = false;
                        try {
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            if (inputStream != null) {
                                readable = true;
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception ignored) {
                            readable = false;
                        }
                        if (readable) {
                            String displayName = OfflineThirdFragment.getDisplayName(context, uri);
                            // The stored title follows the provider's current display name, so a
                            // file renamed elsewhere shows its new name.
                            if (displayName != null && !displayName.equals(importedMeta.title)) {
                                offlineThirdFragment.importedDao.updateTitle(importedMeta.safUri, displayName);
                                importedMeta.title = displayName;
                            }
                            // Local entries have an empty videoId, and their other download fields
                            // are filled with empty strings and -1 values.
                            DownloadedItem downloadedItem = new DownloadedItem("", importedMeta.title, importedMeta.title, "Local File", null, importedMeta.thumbnailPath, "", "", "", importedMeta.duration, "", "", -1L, -1, -1.0d, -1, -1.0d, "");
                            downloadedItem.safUri = uri;
                            downloadedItem.mediaStoreId = importedMeta.mediaStoreId;
                            String mediaType = importedMeta.mediaType;
                            if (mediaType == null) {
                                mediaType = "";
                            }
                            downloadedItem.mediaType = mediaType;
                            items.add(downloadedItem);
                        } else if (importedMeta.mediaStoreId > 0 && importedMeta.mediaType != null && !importedMeta.mediaType.isEmpty()) {
                            String mediaStoreName = MediaStoreHelper.getDisplayName(context, importedMeta.mediaStoreId, importedMeta.mediaType);
                            if (mediaStoreName != null) {
                                long mediaStoreId = importedMeta.mediaStoreId;
                                String mediaType = importedMeta.mediaType;
                                Uri uriWithAppendedId = null;
                                // Only "video" and "audio" map to a MediaStore content URI; any
                                // other type leaves the item's URI null, but the item is still
                                // listed.
                                Uri baseUri = "video".equals(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(mediaType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                                if (baseUri != null) {
                                    uriWithAppendedId = ContentUris.withAppendedId(baseUri, mediaStoreId);
                                }
                                offlineThirdFragment.importedDao.updateTitle(importedMeta.safUri, mediaStoreName);
                                DownloadedItem mediaStoreItem = new DownloadedItem("", mediaStoreName, mediaStoreName, "Local File", null, importedMeta.thumbnailPath, "", "", "", importedMeta.duration, "", "", -1L, -1, -1.0d, -1, -1.0d, "");
                                mediaStoreItem.safUri = uriWithAppendedId;
                                mediaStoreItem.mediaStoreId = importedMeta.mediaStoreId;
                                mediaStoreItem.mediaType = importedMeta.mediaType;
                                items.add(mediaStoreItem);
                            } else {
                                missingUris.add(importedMeta.safUri);
                            }
                        } else {
                            missingUris.add(importedMeta.safUri);
                        }
                    }
                    // Records that could neither be opened nor found in MediaStore are deleted
                    // only after the loop has built the item list.
                    for (Object missingUri : missingUris) {
                        offlineThirdFragment.importedDao.deleteImported((String) missingUri);
                    }
                    if (offlineThirdFragment.isAdded()) {
                        // The boolean tells the append task whether any record was dropped.
                        offlineThirdFragment.requireActivity().runOnUiThread(new OfflineThirdAppendTask(offlineThirdFragment, items, !missingUris.isEmpty()));
                        return;
                    }
                    return;
                }
                return;
            }
            case 12: {
                ((SharedFragment) this.target).progressView.setVisibility(View.GONE);
                return;
            }
            default: {
                ShortsFragment shortsFragment = (ShortsFragment) this.target;
                if (shortsFragment.isResumed() && shortsFragment.isAdded()) {
                    // When the activity's overlay frame is visible, playback is only marked to
                    // continue and nothing is resumed.
                    View overlayView = shortsFragment.getActivity() != null ? shortsFragment.getActivity().findViewById(R.id.main_frame_layout_1) : null;
                    if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                        shortsFragment.keepPlaying = true;
                        return;
                    }
                    shortsFragment.keepPlaying = false;
                    if (shortsFragment.shouldResumePlayback) {
                        // Resumes through the player request and also plays the page's first video
                        // element; the script catches its own errors, so a page without a video is
                        // left alone.
                        PlayerController.sendPlayRequest(shortsFragment.requireContext(), shortsFragment.playerOrigin, "ShortsFragment(onResume)");
                        shortsFragment.binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.play();}}catch(e){}})()");
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
