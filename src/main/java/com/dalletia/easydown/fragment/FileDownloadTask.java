/*
 * Downloads one URL to a file with OkHttp and reports the result to its EzdownFragment. A failed
 * or bodiless response, or any exception, closes the response, removes a partly written file and
 * shows an error string. A file already on disk whose length equals the response length is
 * reported without transferring anything. Otherwise the body is streamed to the target, or to a
 * new name from uniqueFile if the target exists, and then handed to the media scanner, after which
 * the fragment is told on the UI thread.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;

import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileDownloadTask implements Runnable {
    public final File directory;
    public final File file;
    public final EzdownFragment fragment;
    /**
     * The base name passed to uniqueFile when the target path is taken by a file of a different
     * length.
     */
    public final String fileName;
    public final String url;

    public FileDownloadTask(EzdownFragment ezdownFragment, String url, File file, File directory, String fileName) {
        this.fragment = ezdownFragment;
        this.url = url;
        this.file = file;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        EzdownFragment ezdownFragment = this.fragment;
        String url = this.url;
        File file = this.file;
        File directory = this.directory;
        String fileName = this.fileName;
        Response response = null;
        FileOutputStream fileOutputStream = null;
        try {
            // execute blocks until the response headers arrive, which is why this runs as a
            // Runnable off the main thread.
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                discard(response, null, file);
                ezdownFragment.hideProgress();
                ezdownFragment.showInviteResult(R.string.file_download_failed);
                return;
            }
            long contentLength = response.body().contentLength();
            // Same file already downloaded: skip the transfer.
            if (file.exists() && file.length() == contentLength) {
                response.body().close();
                // Each UI callback first checks isAdded and getActivity, because the fragment may
                // have been detached during the network call.
                if (ezdownFragment.isAdded() && ezdownFragment.getActivity() != null) {
                    ezdownFragment.getActivity().runOnUiThread(new EzdownFileRunnable(ezdownFragment, file, 1));
                    return;
                }
                return;
            }
            if (file.exists()) {
                // An existing file is never overwritten: its content is kept and the download goes
                // to a fresh name in the same directory.
                file = EzdownFragment.uniqueFile(directory, fileName);
            }
            String name = file.getName();
            if (ezdownFragment.isAdded() && ezdownFragment.getActivity() != null) {
                ezdownFragment.getActivity().runOnUiThread(new FragmentTaskRunnable(11, ezdownFragment, name));
            }
            InputStream byteStream = response.body().byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = byteStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Clearing the reference after closing means that a later failure, such as in
                    // byteStream.close, reaches discard with a null stream, so the finished file
                    // is kept.
                    fileOutputStream = null;
                    byteStream.close();
                    if (ezdownFragment.isAdded() && ezdownFragment.getContext() != null) {
                        // Scanning makes the new file visible through the media store.
                        MediaScannerConnection.scanFile(ezdownFragment.getContext(), new String[]{file.getAbsolutePath()}, null, null);
                    }
                    if (ezdownFragment.isAdded() && ezdownFragment.getActivity() != null) {
                        ezdownFragment.getActivity().runOnUiThread(new EzdownFileRunnable(ezdownFragment, file, 0));
                        return;
                    }
                    return;
                }
            }
        } catch (IOException e) {
            discard(response, fileOutputStream, file);
            e.getMessage();
            ezdownFragment.hideProgress();
            // A message containing "no space", in any letter case, selects the storage_full string
            // instead of the generic failure.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("no space")) {
                ezdownFragment.showInviteResult(R.string.storage_full);
            } else {
                ezdownFragment.showInviteResult(R.string.file_download_failed);
            }
        } catch (Exception e2) {
            discard(response, fileOutputStream, file);
            e2.getMessage();
            ezdownFragment.hideProgress();
            ezdownFragment.showInviteResult(R.string.file_download_failed);
        }
    }

    /**
     * The file is deleted only when an output stream was opened, so a failure before writing
     * starts never removes a file that was already there.
     */
    private static void discard(Response response, FileOutputStream fileOutputStream, File file) {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
            file.delete();
        }
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }
}
