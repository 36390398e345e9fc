/*
 * Request body with three string fields and no constructor, so callers assign fields directly and
 * unset ones stay null.
 */
package com.dalletia.easydown.retrofit.request;

public class ClientsRequest {
    public String tool;
    public String partner_code;
    public String migration_id;
}
