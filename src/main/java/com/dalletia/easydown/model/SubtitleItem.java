/*
 * Pairs a subtitle language code with its display name.
 */
package com.dalletia.easydown.model;

public class SubtitleItem {
    public String code;
    public String name;

    public SubtitleItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
