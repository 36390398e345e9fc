/*
 * Request body sending a list of id and order pairs, each built as an OrderItem.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistOrderRequest {
    public List<OrderItem> orders;

    public PlaylistOrderRequest(List<OrderItem> orders) {
        this.orders = orders;
    }

    /**
     * Pairs a long id with an integer position; neither value is checked here.
     */
    public static class OrderItem {
        public long id;
        public int order;

        public OrderItem(long id, int order) {
            this.id = id;
            this.order = order;
        }
    }
}
