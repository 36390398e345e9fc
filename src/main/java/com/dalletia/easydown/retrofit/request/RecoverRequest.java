/*
 * Request body listing integer download ids to recover, using the same download_ids key as
 * DeleteDownloadRequest.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class RecoverRequest {
    public List<Integer> download_ids;

    public RecoverRequest(List<Integer> downloadIds){
        this.download_ids = downloadIds;
    }
}
