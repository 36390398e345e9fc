/*
 * Declares an empty class holding only an empty callback interface.
 */
package com.dalletia.easydown.common;

public class ReferrerHelper {

    public interface PartnerCodeCallback {
    }
}
