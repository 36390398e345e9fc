package com.dalletia.easydown.service;

import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a member's finished download sent to the server. The download is also kept in the
 * local table, which maps the video to its file on this device; it is marked synced only when the
 * server took it.
 */
public final class MemberDownloadCallback implements Callback<ResponseBody> {
    public final DownloadService service;
    public final DownloadDao dao;
    public final DownloadMeta meta;

    public MemberDownloadCallback(DownloadService service, DownloadDao dao, String filePath, String videoId,
            String channel, int duration, String title, String originTitle, String thumbnailPath,
            String videoFormat, String audioFormat, String quality, String subtitleLang, String device,
            long size, double createdAt, String seriesName, String sourceUrl) {
        this.service = service;
        this.dao = dao;
        this.meta = new DownloadMeta(filePath, videoId, channel, duration, title, originTitle, thumbnailPath,
                videoFormat.toUpperCase(), audioFormat.toUpperCase(), quality, subtitleLang, device, size, "MO",
                createdAt, seriesName);
        this.meta.sourceUrl = sourceUrl;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        save(response.isSuccessful());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        save(false);
    }

    private void save(boolean synced) {
        meta.isSynced = synced;
        Completable.fromAction(new MetaInsertAction(dao, meta, 0)).subscribeOn(Schedulers.io())
                .subscribe(new NoopAction(), new ErrorLogger(1));
    }
}
