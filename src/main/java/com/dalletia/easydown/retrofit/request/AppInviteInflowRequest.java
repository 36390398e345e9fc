/*
 * Request body pairing a referral code with a click id; both are stored exactly as passed,
 * including null.
 */
package com.dalletia.easydown.retrofit.request;

public class AppInviteInflowRequest {
    public String referral_code;
    public String click_id;

    public AppInviteInflowRequest(String referralCode, String clickId) {
        this.referral_code = referralCode;
        this.click_id = clickId;
    }
}
