package com.dalletia.easydown.activity;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.SortComparator;
import com.dalletia.easydown.fragment.EzDownDownloadFragment;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.EzdownRunnable;

import java.io.File;
import java.util.Arrays;

/**
 * One Runnable type serves many MainActivity actions, picked by the action code. Each case reads
 * the activity's state when it runs, not when it is built.
 */
public final class MainActivityRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Codes 0 and 7 both open the playlist, and 13 and 14 both reload playlists. Any code
        // outside 0–16 falls to the default case and opens the browser.
        int i2 = this.action;
        final MainActivity mainActivity = this.activity;
        switch (i2) {
            // Each fragment-targeted case does nothing when currentFragment is not an
            // EzdownFragment, including when it is null, since instanceof is false for null.
            case 0:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showPlaylist();
                    return;
                }
                return;
            // Case 1 walks whole directory trees with file I/O. Case 16 starts it on its own
            // thread so this work stays off the caller's thread.
            case 1:
                // Measures the storage used by the app (data and cache) directory by directory
                Context applicationContext = mainActivity.getApplicationContext();
                // Any exception during the walk ends the measurement here and is not rethrown.
                try {
                    File file = applicationContext.getDataDir();
                    file.getAbsolutePath();
                    // j6 sums app data and j5 sums cache-like storage (cache, code_cache, external
                    // cache). The last step adds both.
                    long j5 = 0;
                    long j6 = 0;
                    File file1 = new File(file, "databases");
                    long nN = Common.getFolderSize(file1);
                    j6 += nN;
                    Common.logFileSize(nN);
                    // listFiles returns null for a missing or unreadable directory, hence the null
                    // check before each loop.
                    if (file1.exists()) {
                        File[] fileArrListFiles = file1.listFiles();
                        if (fileArrListFiles != null) {
                            for (File file2 : fileArrListFiles) {
                                file2.getName();
                                Common.logFileSize(file2.length());
                            }
                        }
                    }
                    File file3 = new File(file, "shared_prefs");
                    long nN2 = Common.getFolderSize(file3);
                    j6 += nN2;
                    Common.logFileSize(nN2);
                    if (file3.exists()) {
                        File[] fileArrListFiles2 = file3.listFiles();
                        if (fileArrListFiles2 != null) {
                            for (File file4 : fileArrListFiles2) {
                                file4.getName();
                                Common.logFileSize(file4.length());
                            }
                        }
                    }
                    File filesDir = applicationContext.getFilesDir();
                    long nN3 = Common.getFolderSize(filesDir);
                    j6 += nN3;
                    Common.logFileSize(nN3);
                    Common.printDirectoryTree(filesDir, "    ", 2);
                    File cacheDir = applicationContext.getCacheDir();
                    long nN4 = Common.getFolderSize(cacheDir);
                    j5 += nN4;
                    Common.logFileSize(nN4);
                    Common.printDirectoryTree(cacheDir, "    ", 2);
                    // Only one webview folder is counted: app_global_webview if it exists,
                    // otherwise app_webview.
                    File file5 = new File(file, "app_global_webview");
                    if (!file5.exists()) {
                        file5 = new File(file, "app_webview");
                    }
                    if (file5.exists()) {
                        long nN5 = Common.getFolderSize(file5);
                        j6 += nN5;
                        file5.getName();
                        Common.logFileSize(nN5);
                        Common.printDirectoryTree(file5, "    ", 2);
                    }
                    File file6 = new File(file, "code_cache");
                    if (file6.exists()) {
                        long nN6 = Common.getFolderSize(file6);
                        j5 += nN6;
                        Common.logFileSize(nN6);
                    }
                    File[] fileArrListFiles3 = file.listFiles();
                    if (fileArrListFiles3 != null) {
                        for (File file7 : fileArrListFiles3) {
                            String name = file7.getName();
                            // This exclusion list must match the folders measured above, or their
                            // sizes would be added to j6 twice. The prefix tests also exclude any
                            // folder whose name merely starts with a webview name. lib is never
                            // counted.
                            if (!name.equals("databases") && !name.equals("shared_prefs") && !name.equals("files") && !name.equals("cache") && !name.equals("code_cache") && !name.equals("lib") && !name.startsWith("app_global_webview") && !name.startsWith("app_webview")) {
                                long nN7 = file7.isDirectory() ? Common.getFolderSize(file7) : file7.length();
                                // Empty files and folders are left out.
                                if (nN7 > 0) {
                                    j6 += nN7;
                                    file7.isDirectory();
                                    Common.logFileSize(nN7);
                                }
                            }
                        }
                    }
                    // getExternalFilesDir returns null when shared storage is unavailable.
                    File externalFilesDir = applicationContext.getExternalFilesDir(null);
                    if (externalFilesDir != null && externalFilesDir.exists()) {
                        long nN8 = Common.getFolderSize(externalFilesDir);
                        j6 += nN8;
                        Common.logFileSize(nN8);
                        externalFilesDir.getAbsolutePath();
                        // ezDown lies inside externalFilesDir, so its size is already part of nN8
                        // and is not added again.
                        File file8 = new File(externalFilesDir, "ezDown");
                        if (file8.exists()) {
                            Common.logFileSize(Common.getFolderSize(file8));
                            File[] fileArrListFiles4 = file8.listFiles();
                            if (fileArrListFiles4 != null) {
                                // Entries are sorted first, and at most 50 are listed; with 120
                                // entries, only the first 50 in sorted order are visited.
                                Arrays.sort(fileArrListFiles4, new SortComparator(0));
                                int length = fileArrListFiles4.length;
                                int i3 = 0;
                                for (int i4 = 0; i4 < length; i4++) {
                                    File file9 = fileArrListFiles4[i4];
                                    long nN9 = file9.isDirectory() ? Common.getFolderSize(file9) : file9.length();
                                    file9.getName();
                                    file9.isDirectory();
                                    Common.logFileSize(nN9);
                                    if (file9.isDirectory()) {
                                        Common.printDirectoryTree(file9, "        ", 1);
                                    }
                                    int i6 = i3 + 1;
                                    if (i6 >= 50) {
                                        break;
                                    } else {
                                        i3 = i6;
                                    }
                                }
                            }
                        }
                        File[] fileArrListFiles5 = externalFilesDir.listFiles();
                        if (fileArrListFiles5 != null) {
                            for (File file10 : fileArrListFiles5) {
                                // ezDown is skipped here because it was listed above.
                                if (!file10.getName().equals("ezDown")) {
                                    long nN10 = file10.isDirectory() ? Common.getFolderSize(file10) : file10.length();
                                    if (nN10 > 0) {
                                        file10.getName();
                                        file10.isDirectory();
                                        Common.logFileSize(nN10);
                                    }
                                }
                            }
                        }
                    }
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    if (externalCacheDir != null && externalCacheDir.exists()) {
                        long nN11 = Common.getFolderSize(externalCacheDir);
                        j5 += nN11;
                        Common.logFileSize(nN11);
                        externalCacheDir.getAbsolutePath();
                        Common.printDirectoryTree(externalCacheDir, "    ", 2);
                    }
                    Common.logFileSize(j6);
                    Common.logFileSize(j5);
                    Common.logFileSize(j6 + j5);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 2:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showDownloadList();
                    return;
                }
                return;
            case 3:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showDownloadList();
                    return;
                }
                return;
            case 4:
                if (!(mainActivity.currentFragment instanceof EzdownFragment)) {
                    return;
                }
                EzDownDownloadFragment ezDownDownloadFragment = ((EzdownFragment) mainActivity.currentFragment).downloadFragment;
                if (ezDownDownloadFragment == null) {
                    return;
                }
                TabLayout tabLayout = ezDownDownloadFragment.tabLayout;
                // The tab count check guarantees that index 0 exists before it is used.
                if (tabLayout == null || tabLayout.getTabCount() <= 0) {
                    return;
                }
                tabLayout.getTabAt(0).select();
                return;
            case 5:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showSettings();
                    return;
                }
                return;
            case 6:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showVersionInfo();
                    return;
                }
                return;
            case 7:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showPlaylist();
                    return;
                }
                return;
            case 8:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).showSupport();
                    return;
                }
                return;
            case 9:
                mainActivity.showTab(0, null);
                return;
            case 10:
                // Case 10 attaches the nav listeners before making the same drawer call as case
                // 11.
                mainActivity.setupNavListeners();
                mainActivity.binding.drawerLayout.openDrawer(mainActivity.binding.sidebar);
                return;
            case 11:
                mainActivity.binding.drawerLayout.openDrawer(mainActivity.binding.sidebar);
                return;
            case 12:
                mainActivity.recreate();
                return;
            case 13:
                mainActivity.loadPlaylists();
                return;
            case 14:
                mainActivity.loadPlaylists();
                return;
            case 15:
                // Unlike the other cases, this finds the fragment by view id through w().C rather
                // than through currentFragment.
                Fragment fragmentC = mainActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragmentC instanceof EzdownFragment) {
                    EzdownFragment ezdownFragment = (EzdownFragment) fragmentC;
                    ezdownFragment.showSettings();
                    // Action 3 is posted, so it runs on a later pass of the message loop after
                    // showSettings has returned.
                    ezdownFragment.binding.rootView.post(new EzdownRunnable(ezdownFragment, 3));
                    return;
                }
                return;
            case 16:
                new Thread(new MainActivityRunnable(mainActivity, 1)).start();
                return;
            default:
                if (mainActivity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) mainActivity.currentFragment).openInvitePage();
                    return;
                }
                return;
        }
    }
}
