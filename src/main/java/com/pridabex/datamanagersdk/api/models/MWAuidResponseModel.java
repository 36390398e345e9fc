/*
 * Wraps one MWAuidModel in a public field, null until assigned.
 */
package com.pridabex.datamanagersdk.api.models;

public class MWAuidResponseModel {
    public MWAuidModel auidModel;
}
