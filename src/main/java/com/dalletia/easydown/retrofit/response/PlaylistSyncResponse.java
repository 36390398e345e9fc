/*
 * Sync reply whose data is typed as a raw Object, so Gson fills it with generic maps, lists or
 * primitives.
 */
package com.dalletia.easydown.retrofit.response;

public class PlaylistSyncResponse extends BaseResponse {
    public Object data;

    public PlaylistSyncResponse() {}
}
