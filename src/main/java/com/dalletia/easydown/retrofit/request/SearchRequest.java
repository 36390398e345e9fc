/*
 * Request body with a single keyword string, assigned directly after construction.
 */
package com.dalletia.easydown.retrofit.request;

public class SearchRequest {
    public String keyword;
}
