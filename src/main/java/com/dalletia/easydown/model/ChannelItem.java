/*
 * Holds a channel's display details in seven private strings read through final getters. The class
 * itself never assigns them, so a freshly constructed instance returns null from every getter.
 */
package com.dalletia.easydown.model;

public class ChannelItem {
    private String channelName;
    private String channelStatus;
    private String channelThumbnail;
    private String channelUrl;
    private String channelDesc;
    private String channelSubscribers;
    private String handle;

    public final String getChannelUrl() {
        return this.channelUrl;
    }

    public final String getChannelStatus() {
        return this.channelStatus;
    }

    public final String getChannelSubscribers() {
        return this.channelSubscribers;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelDesc() {
        return this.channelDesc;
    }

    public final String getChannelThumbnail() {
        return this.channelThumbnail;
    }
}
