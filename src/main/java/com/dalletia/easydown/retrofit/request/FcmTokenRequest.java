/*
 * Request body carrying a single FCM token under the key fcm_token.
 */
package com.dalletia.easydown.retrofit.request;

public class FcmTokenRequest {
    public String fcm_token;

    public FcmTokenRequest(String fcmToken) {
        this.fcm_token = fcmToken;
    }
}
