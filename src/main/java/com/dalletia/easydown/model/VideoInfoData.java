/*
 * Exposes a single href string through a read-only getter.
 */
package com.dalletia.easydown.model;

public class VideoInfoData {
    private String href;

    public final String getHref() {
        return this.href;
    }
}
