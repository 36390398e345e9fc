package com.pridabex.datamanagersdk.api.models;

/**
 * Stand-in for the pridabex data-manager SDK's MWSdkInfoResponseModel, the parsed SDK-info
 * response: the HTTP status and the SDK info it carried. The stand-in request never fills one.
 */
public class MWSdkInfoResponseModel {
    public int statusCode;
    public MWSdkInfoModel sdkInfo;
}
