/*
 * Carries a ChannelItem list plus sort and type strings; the constructor takes only the list, and
 * getChannelList returns it as a raw List.
 */
package com.dalletia.easydown.model;

import java.util.List;

public class SubscribeChannelData {
    private List<ChannelItem> channelList;
    private String sort;
    private String type;

    public SubscribeChannelData(List<ChannelItem> channelList) {
        this.channelList = channelList;
        this.type = type;
    }

    public final String getSort() {
        return this.sort;
    }

    public final List getChannelList() {
        return this.channelList;
    }
}
