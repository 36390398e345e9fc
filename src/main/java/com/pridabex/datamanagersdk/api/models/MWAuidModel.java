/*
 * Holds a single public auid string, null until something assigns it.
 */
package com.pridabex.datamanagersdk.api.models;

public class MWAuidModel {
    public String auid;
}
