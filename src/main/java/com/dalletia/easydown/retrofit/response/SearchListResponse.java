/*
 * Search history reply listing items, each with an integer id, a keyword and a searched_at value.
 */
package com.dalletia.easydown.retrofit.response;

import java.util.List;

public class SearchListResponse extends BaseResponse {
    public List<SearchItem> data;

    public static class SearchItem{
        public int id;
        public String keyword;
        public double searched_at;
    }
}
