package com.dalletia.easydown.fragment;

/**
 * Handles the backup sync response. Every outcome, including HTTP failure, network failure, a
 * parse error, an empty body and success, ends in checkPlaylistConflicts, so the playlist check
 * always follows a sync attempt. On success a FragmentActionTask is started first on its own thread.
 */
class SyncCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    private final EzdownFragment fragment;
    private final com.dalletia.easydown.room.DownloadDao dao;

    SyncCallback(EzdownFragment fragment, com.dalletia.easydown.room.DownloadDao dao) {
        this.fragment = fragment;
        this.dao = dao;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                response.code();
                fragment.checkPlaylistConflicts();
                return;
            }
            okhttp3.ResponseBody body = response.body();
            if (body == null) {
                fragment.checkPlaylistConflicts();
                return;
            }
            // Reads the whole body; it can be read only once.
            String jsonString = body.string();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            com.dalletia.easydown.retrofit.response.SyncResponse syncResponse =
                    gson.fromJson(jsonString, com.dalletia.easydown.retrofit.response.SyncResponse.class);
            if (syncResponse != null && syncResponse.success) {
                int added = syncResponse.data.added;
                new Thread(new FragmentActionTask(dao, 10)).start();
                fragment.checkPlaylistConflicts();
            } else {
                fragment.checkPlaylistConflicts();
            }
        } catch (Exception e) {
            e.toString();
            fragment.checkPlaylistConflicts();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        t.getMessage();
        fragment.checkPlaylistConflicts();
    }
}
