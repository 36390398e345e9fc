/*
 * Carries out one MainActivity job, chosen by action, when run. Most actions forward to the
 * EzdownFragment currently shown (playlist, download list, settings, version info, support, invite
 * page) and do nothing if another fragment is shown. Others open the sidebar drawer, show tab 0,
 * recreate the activity or reload playlists. Action 1 walks the app's internal and external
 * storage, adds folder sizes into a data total and a cache total, and passes each size to
 * Common.logFileSize. Action 16 starts action 1 on a new thread.
 */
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
 * activity is read each time run executes, so the fragment checks see the state at run time, not
 * at construction.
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
        // Several codes share a result: 0 and 7 show the playlist, 2 and 3 the download list, and
        // 13 and 14 reload playlists. Any code not listed, negatives included, opens the invite
        // page.
        switch (this.action) {
            case 0:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showPlaylist();
                    return;
                }
                return;
            case 1:
                // Measures the storage used by the app (data and cache) directory by directory
                Context applicationContext = this.activity.getApplicationContext();
                // Any exception thrown during the walk ends action 1 at once, before any totals
                // are reported.
                try {
                    File dataDir = applicationContext.getDataDir();
                    dataDir.getAbsolutePath();
                    // dataTotal sums app data and cacheTotal sums cache-like storage (cache, code_cache, external
                    // cache). The last step adds both.
                    long cacheTotal = 0;
                    long dataTotal = 0;
                    File databasesDir = new File(dataDir, "databases");
                    long databasesSize = Common.getFolderSize(databasesDir);
                    dataTotal += databasesSize;
                    Common.logFileSize(databasesSize);
                    // After the folder total, each entry directly inside databases has its own
                    // length reported, and these are not added again.
                    if (databasesDir.exists()) {
                        File[] databaseFiles = databasesDir.listFiles();
                        if (databaseFiles != null) {
                            for (File databaseFile : databaseFiles) {
                                databaseFile.getName();
                                Common.logFileSize(databaseFile.length());
                            }
                        }
                    }
                    File sharedPrefsDir = new File(dataDir, "shared_prefs");
                    long sharedPrefsSize = Common.getFolderSize(sharedPrefsDir);
                    dataTotal += sharedPrefsSize;
                    Common.logFileSize(sharedPrefsSize);
                    if (sharedPrefsDir.exists()) {
                        File[] sharedPrefsFiles = sharedPrefsDir.listFiles();
                        if (sharedPrefsFiles != null) {
                            for (File sharedPrefsFile : sharedPrefsFiles) {
                                sharedPrefsFile.getName();
                                Common.logFileSize(sharedPrefsFile.length());
                            }
                        }
                    }
                    // files, cache and code_cache are measured directly here, and the later
                    // top-level scan skips them by name.
                    File filesDir = applicationContext.getFilesDir();
                    long filesDirSize = Common.getFolderSize(filesDir);
                    dataTotal += filesDirSize;
                    Common.logFileSize(filesDirSize);
                    Common.printDirectoryTree(filesDir, "    ", 2);
                    File cacheDir = applicationContext.getCacheDir();
                    long cacheDirSize = Common.getFolderSize(cacheDir);
                    cacheTotal += cacheDirSize;
                    Common.logFileSize(cacheDirSize);
                    Common.printDirectoryTree(cacheDir, "    ", 2);
                    // app_global_webview takes precedence over app_webview. When both exist, only
                    // app_global_webview is counted, because the later scan skips both prefixes.
                    File webviewDir = new File(dataDir, "app_global_webview");
                    if (!webviewDir.exists()) {
                        webviewDir = new File(dataDir, "app_webview");
                    }
                    if (webviewDir.exists()) {
                        long webviewSize = Common.getFolderSize(webviewDir);
                        dataTotal += webviewSize;
                        webviewDir.getName();
                        Common.logFileSize(webviewSize);
                        Common.printDirectoryTree(webviewDir, "    ", 2);
                    }
                    // code_cache goes into cacheTotal, not dataTotal, and is skipped when absent.
                    File codeCacheDir = new File(dataDir, "code_cache");
                    if (codeCacheDir.exists()) {
                        long codeCacheSize = Common.getFolderSize(codeCacheDir);
                        cacheTotal += codeCacheSize;
                        Common.logFileSize(codeCacheSize);
                    }
                    // The data dir's remaining top-level entries are counted into dataTotal here,
                    // a file by its length and a folder by Common.getFolderSize.
                    File[] dataDirEntries = dataDir.listFiles();
                    if (dataDirEntries != null) {
                        for (File entry : dataDirEntries) {
                            String name = entry.getName();
                            // This exclusion list must match the folders measured above, or their
                            // sizes would be added to dataTotal twice. The prefix tests also exclude any
                            // folder whose name merely starts with a webview name. lib is never
                            // counted.
                            if (!name.equals("databases") && !name.equals("shared_prefs") && !name.equals("files") && !name.equals("cache") && !name.equals("code_cache") && !name.equals("lib") && !name.startsWith("app_global_webview") && !name.startsWith("app_webview")) {
                                long entrySize = entry.isDirectory() ? Common.getFolderSize(entry) : entry.length();
                                // Entries of size 0 are neither added nor reported.
                                if (entrySize > 0) {
                                    dataTotal += entrySize;
                                    entry.isDirectory();
                                    Common.logFileSize(entrySize);
                                }
                            }
                        }
                    }
                    // getExternalFilesDir can return null when shared storage is unavailable, and
                    // the whole external block is then skipped.
                    File externalFilesDir = applicationContext.getExternalFilesDir(null);
                    if (externalFilesDir != null && externalFilesDir.exists()) {
                        long externalFilesSize = Common.getFolderSize(externalFilesDir);
                        dataTotal += externalFilesSize;
                        Common.logFileSize(externalFilesSize);
                        externalFilesDir.getAbsolutePath();
                        // ezDown lies inside externalFilesDir, so its size is already part of externalFilesSize
                        // and is not added again.
                        File ezDownDir = new File(externalFilesDir, "ezDown");
                        if (ezDownDir.exists()) {
                            Common.logFileSize(Common.getFolderSize(ezDownDir));
                            File[] ezDownEntries = ezDownDir.listFiles();
                            if (ezDownEntries != null) {
                                // Entries are ordered by SortComparator(0) before listing, so the
                                // cap below keeps the first 50 in that order.
                                Arrays.sort(ezDownEntries, new SortComparator(0));
                                int length = ezDownEntries.length;
                                int listedCount = 0;
                                for (int i = 0; i < length; i++) {
                                    File ezDownEntry = ezDownEntries[i];
                                    // Each ezDown entry is sized and reported, and a folder entry
                                    // also gets its tree printed with a deeper indent.
                                    long ezDownEntrySize = ezDownEntry.isDirectory() ? Common.getFolderSize(ezDownEntry) : ezDownEntry.length();
                                    ezDownEntry.getName();
                                    ezDownEntry.isDirectory();
                                    Common.logFileSize(ezDownEntrySize);
                                    if (ezDownEntry.isDirectory()) {
                                        Common.printDirectoryTree(ezDownEntry, "        ", 1);
                                    }
                                    int nextCount = listedCount + 1;
                                    // listedCount counts reported entries. Once the 50th has been
                                    // reported, nextCount reaches 50 and the loop stops, so a
                                    // folder of 80 entries reports only 50.
                                    if (nextCount >= 50) {
                                        break;
                                    } else {
                                        listedCount = nextCount;
                                    }
                                }
                            }
                        }
                        // The siblings of ezDown are only reported, not added, since
                        // externalFilesSize already includes them; empty ones are skipped.
                        File[] externalFilesEntries = externalFilesDir.listFiles();
                        if (externalFilesEntries != null) {
                            for (File externalEntry : externalFilesEntries) {
                                if (!externalEntry.getName().equals("ezDown")) {
                                    long externalEntrySize = externalEntry.isDirectory() ? Common.getFolderSize(externalEntry) : externalEntry.length();
                                    if (externalEntrySize > 0) {
                                        externalEntry.getName();
                                        externalEntry.isDirectory();
                                        Common.logFileSize(externalEntrySize);
                                    }
                                }
                            }
                        }
                    }
                    // Like the internal cache, the external cache goes into cacheTotal; a null or
                    // missing folder adds nothing.
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    if (externalCacheDir != null && externalCacheDir.exists()) {
                        long externalCacheSize = Common.getFolderSize(externalCacheDir);
                        cacheTotal += externalCacheSize;
                        Common.logFileSize(externalCacheSize);
                        externalCacheDir.getAbsolutePath();
                        Common.printDirectoryTree(externalCacheDir, "    ", 2);
                    }
                    // Reports dataTotal, cacheTotal and their sum, in that order; for example, 120
                    // MB of data and 30 MB of cache give a final 150 MB.
                    Common.logFileSize(dataTotal);
                    Common.logFileSize(cacheTotal);
                    Common.logFileSize(dataTotal + cacheTotal);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 2:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showDownloadList();
                    return;
                }
                return;
            case 3:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showDownloadList();
                    return;
                }
                return;
            case 4:
                if (!(this.activity.currentFragment instanceof EzdownFragment)) {
                    return;
                }
                // The tab switch needs an EzdownFragment with a downloadFragment whose TabLayout
                // exists and has at least one tab. Any missing link ends the action quietly;
                // otherwise tab 0 is selected.
                EzDownDownloadFragment ezDownDownloadFragment = ((EzdownFragment) this.activity.currentFragment).downloadFragment;
                if (ezDownDownloadFragment == null) {
                    return;
                }
                TabLayout tabLayout = ezDownDownloadFragment.tabLayout;
                if (tabLayout == null || tabLayout.getTabCount() <= 0) {
                    return;
                }
                tabLayout.getTabAt(0).select();
                return;
            case 5:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showSettings();
                    return;
                }
                return;
            case 6:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showVersionInfo();
                    return;
                }
                return;
            case 7:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showPlaylist();
                    return;
                }
                return;
            case 8:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).showSupport();
                    return;
                }
                return;
            case 9:
                this.activity.showTab(0, null);
                return;
            case 10:
                // Action 10 rebinds the sidebar listeners before opening the drawer; action 11
                // opens it with whatever listeners are already set.
                this.activity.setupNavListeners();
                this.activity.binding.drawerLayout.openDrawer(this.activity.binding.sidebar);
                return;
            case 11:
                this.activity.binding.drawerLayout.openDrawer(this.activity.binding.sidebar);
                return;
            case 12:
                // recreate destroys and rebuilds the activity through the normal lifecycle.
                this.activity.recreate();
                return;
            case 13:
                this.activity.loadPlaylists();
                return;
            case 14:
                this.activity.loadPlaylists();
                return;
            case 15:
                // Unlike the other fragment actions, action 15 looks up the fragment in
                // R.id.container instead of reading currentFragment.
                Fragment containerFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.container);
                if (containerFragment instanceof EzdownFragment) {
                    EzdownFragment ezdownFragment = (EzdownFragment) containerFragment;
                    ezdownFragment.showSettings();
                    // EzdownRunnable action 3 is posted on rootView, so it runs on a later pass of
                    // the main loop, after showSettings has returned.
                    ezdownFragment.binding.rootView.post(new EzdownRunnable(ezdownFragment, 3));
                    return;
                }
                return;
            case 16:
                // Action 1 reads the disk and sizes many folders, so it is started on its own
                // thread instead of on the caller's.
                new Thread(new MainActivityRunnable(this.activity, 1)).start();
                return;
            default:
                if (this.activity.currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) this.activity.currentFragment).openInvitePage();
                    return;
                }
                return;
        }
    }
}
