/*
 * Carries a public SDK version string and an integer SDK code.
 */
package com.pridabex.datamanagersdk.api.models;

public class MWSdkInfoModel {
    public String sdkVersion;

    public int sdkCode;
}
