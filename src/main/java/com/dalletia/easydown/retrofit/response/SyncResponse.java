/*
 * Sync result holding counts of added, skipped and deleted items, with no error field, unlike
 * BaseResponse.
 */
package com.dalletia.easydown.retrofit.response;

public class SyncResponse {
    public boolean success;
    public SyncData data;

    public static class SyncData{
        public int added;
        public int skipped;
        public int deleted;
    }
}
