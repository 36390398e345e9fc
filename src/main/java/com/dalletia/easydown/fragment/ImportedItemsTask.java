/*
 * Background task for imported media, with two jobs chosen by kind. Kind 0 checks each imported
 * item against storage. Documents that still open get their title refreshed from the current
 * display name, and unreadable ones are recovered from a MediaStore entry where possible. The rest
 * are deleted from the imported table, and the outcomes go to OfflineThirdRefreshTask on the UI
 * thread. Any other kind inserts one ImportedMeta row per item that has a document uri. Every DAO
 * call here keys rows by the document uri string, so that string must stay stable for an item.
 */
package com.dalletia.easydown.fragment;

import android.content.ContentUris;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalletia.easydown.common.MediaStoreHelper;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.ImportedMeta;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ImportedItemsTask implements java.lang.Runnable {
    public final int kind;
    public final OfflineThirdFragment fragment;
    /**
     * Holds the DownloadedItem objects to check or store; this class only reads the list.
     */
    public final ArrayList items;

    public ImportedItemsTask(OfflineThirdFragment offlineThirdFragment, ArrayList arrayList, int i) {
        this.kind = i;
        this.fragment = offlineThirdFragment;
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                OfflineThirdFragment offlineThirdFragment = this.fragment;
                // A fragment that is no longer attached cannot supply a context, so the whole
                // check is skipped.
                if (offlineThirdFragment.isAdded()) {
                    Context context = offlineThirdFragment.requireContext();
                    ArrayList missingItems = new ArrayList();
                    ArrayList renamedItems = new ArrayList();
                    ArrayList renamedTitles = new ArrayList();
                    List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
                    persistedUriPermissions.size();
                    for (UriPermission permission : persistedUriPermissions) {
                        permission.getUri().toString();
                        permission.isReadPermission();
                        permission.isWritePermission();
                    }
                    ArrayList arrayList = this.items;
                    arrayList.size();
                    for (Object obj : arrayList) {
                        DownloadedItem downloadedItem = (DownloadedItem) obj;
                        String title = downloadedItem.title;
                        Uri safUri = downloadedItem.safUri;
                        if (safUri != null) {
                            safUri.toString();
                        }
                    }
                    ArrayList recoveredItems = new ArrayList();
                    ArrayList recoveredTitles = new ArrayList();
                    ArrayList recoveredUris = new ArrayList();
                    for (Object obj : arrayList) {
                        DownloadedItem downloadedItem = (DownloadedItem) obj;
                        Uri safUri = downloadedItem.safUri;
                        // Items without a document uri are never checked, recovered or deleted.
                        if (safUri == null) {
                            continue;
                        }
                        // Check whether the document can still be opened
                        boolean readable;
                        try {
                            // A document counts as readable only if a non-null stream opens; any
                            // exception, such as a revoked permission or a deleted file, marks it
                            // unreadable.
                            InputStream stream = context.getContentResolver().openInputStream(safUri);
                            readable = stream != null;
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (Exception e) {
                            readable = false;
                        }
                        if (!readable) {
                            downloadedItem.safUri.toString();
                            // Fall back to the MediaStore entry when the document can no longer be read
                            if (downloadedItem.mediaStoreId > 0L) {
                                String mediaType = downloadedItem.mediaType;
                                if (mediaType != null && !mediaType.isEmpty()) {
                                    String storeTitle = MediaStoreHelper.getDisplayName(context, downloadedItem.mediaStoreId, downloadedItem.mediaType);
                                    if (storeTitle != null) {
                                        long mediaStoreId = downloadedItem.mediaStoreId;
                                        String type = downloadedItem.mediaType;
                                        Uri contentUri = null;
                                        Uri collectionUri;
                                        // Only "video" and "audio" map to a collection; other
                                        // types still recover the title but record a null content
                                        // uri.
                                        if ("video".equals(type)) {
                                            collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        } else if ("audio".equals(type)) {
                                            collectionUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        } else {
                                            collectionUri = null;
                                        }
                                        if (collectionUri != null) {
                                            contentUri = ContentUris.withAppendedId(collectionUri, mediaStoreId);
                                        }
                                        // This title update happens at once under the old document
                                        // uri, while deletions and renames wait until the loop
                                        // ends.
                                        offlineThirdFragment.importedDao.updateTitle(downloadedItem.safUri.toString(), storeTitle);
                                        recoveredItems.add(downloadedItem);
                                        recoveredTitles.add(storeTitle);
                                        // The three recovered lists grow together, so one index
                                        // refers to the same item in each; renamedItems and
                                        // renamedTitles follow the same rule.
                                        recoveredUris.add(contentUri);
                                        continue;
                                    }
                                }
                            }
                            missingItems.add(downloadedItem);
                        } else {
                            String displayName = OfflineThirdFragment.queryDisplayName(context, downloadedItem.safUri);
                            // A readable document counts as renamed only when its display name is
                            // known and differs from the stored title.
                            if (displayName != null && !displayName.equals(downloadedItem.title)) {
                                renamedItems.add(downloadedItem);
                                renamedTitles.add(displayName);
                            }
                        }
                    }
                    for (Object obj : missingItems) {
                        DownloadedItem downloadedItem = (DownloadedItem) obj;
                        offlineThirdFragment.importedDao.deleteImported(downloadedItem.safUri.toString());
                    }
                    for (int i = 0; i < renamedItems.size(); i++) {
                        offlineThirdFragment.importedDao.updateTitle(((DownloadedItem) renamedItems.get(i)).safUri.toString(), (String) renamedTitles.get(i));
                    }
                    boolean hasMissing = !missingItems.isEmpty();
                    boolean hasRenamed = !renamedItems.isEmpty();
                    boolean hasRecovered = !recoveredItems.isEmpty();
                    // The UI is touched only when something changed and the fragment is still
                    // attached after the checks; the flags and parallel lists go to the refresh
                    // task through runOnUiThread.
                    if ((hasMissing || hasRenamed || hasRecovered) && offlineThirdFragment.isAdded()) {
                        offlineThirdFragment.requireActivity().runOnUiThread(new OfflineThirdRefreshTask(offlineThirdFragment, hasMissing, missingItems, hasRenamed, renamedItems, renamedTitles, hasRecovered, recoveredItems, recoveredTitles, recoveredUris));
                    }
                }
                return;
            }
            default: {
                ArrayList arrayList = this.items;
                for (Object obj : arrayList) {
                    DownloadedItem downloadedItem = (DownloadedItem) obj;
                    Uri safUri = downloadedItem.safUri;
                    if (safUri == null) {
                        continue;
                    }
                    String uriString = safUri.toString();
                    String title = downloadedItem.title;
                    String mediaType = downloadedItem.mediaType;
                    // Each row is stamped with the current time, and a null mediaType is stored as
                    // an empty string, which the recovery check in kind 0 treats like a missing
                    // type.
                    ImportedMeta meta = new ImportedMeta(uriString, title, downloadedItem.thumbnail_path, downloadedItem.duration,
                            System.currentTimeMillis(), downloadedItem.mediaStoreId,
                            mediaType == null ? "" : mediaType);
                    this.fragment.importedDao.insertImported(meta);
                }
                return;
            }
        }
    }
}
