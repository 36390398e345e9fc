/*
 * Pairs a title with a subtitle line, both set by the constructor.
 */
package com.dalletia.easydown.model;

public class RadioItem {
    public String title;
    public String subTitle;

    public RadioItem(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
