/*
 * type holds TYPE_HEADER or TYPE_ITEM; the other public fields carry a series name, a count, an
 * expanded flag or a DownloadedItem.
 */
package com.dalletia.easydown.model;

public class OfflineListItem {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 0;
    public int type;
    public String seriesName;
    public int count;
    public boolean expanded;
    public DownloadedItem item;
}
