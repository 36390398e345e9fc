/*
 * Request body wrapping integer download ids; the constructor keeps the caller's list reference
 * rather than copying it.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class DeleteDownloadRequest {
    public List<Integer> download_ids;

    public DeleteDownloadRequest(List<Integer> downloadIds){
        this.download_ids = downloadIds;
    }
}
