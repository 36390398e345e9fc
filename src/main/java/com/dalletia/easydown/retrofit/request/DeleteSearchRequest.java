/*
 * Request body holding integer ids under the key ids; the list is stored as given.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class DeleteSearchRequest {
    public List<Integer> ids;

    public DeleteSearchRequest(List<Integer> idList) {
        this.ids = idList;
    }
}
