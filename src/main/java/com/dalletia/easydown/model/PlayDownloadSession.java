/*
 * Tracks a batch of downloads keyed by integer id, each moving from PENDING to STARTED, COMPLETED
 * or ERRORED. Items are registered with addItem, and the mark methods then advance them. Calls for
 * unregistered ids do nothing.
 */
package com.dalletia.easydown.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayDownloadSession {

    public enum State { PENDING, STARTED, COMPLETED, ERRORED }

    public static class Item {
        public final int moDownloadId;
        public final String videoId;
        public final String title;
        public State state = State.PENDING;
        public String errorCode;

        public Item(int moDownloadId, String videoId, String title) {
            this.moDownloadId = moDownloadId;
            this.videoId = videoId;
            this.title = title;
        }
    }

    private final long sessionId;
    /**
     * LinkedHashMap keeps registration order, so getErroredItems returns failures in the order
     * their items were added.
     */
    private final Map<Integer, Item> itemsByMoId = new LinkedHashMap<>();

    public PlayDownloadSession(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void addItem(int moDownloadId, String videoId, String title) {
        // Registering an existing id replaces its Item with a fresh PENDING one, discarding its
        // previous state but keeping its original position.
        itemsByMoId.put(moDownloadId, new Item(moDownloadId, videoId, title));
    }

    public final boolean hasItem(int moDownloadId) {
        return itemsByMoId.containsKey(moDownloadId);
    }

    public final void markStarted(int moDownloadId) {
        Item item = itemsByMoId.get(moDownloadId);
        if (item != null && item.state == State.PENDING) {
            item.state = State.STARTED;
        }
    }

    public final void markCompleted(int moDownloadId) {
        Item item = itemsByMoId.get(moDownloadId);
        // Completion is accepted from PENDING or STARTED, so the start step may be skipped; an
        // item that is already ERRORED stays ERRORED.
        if (item != null && (item.state == State.PENDING || item.state == State.STARTED)) {
            item.state = State.COMPLETED;
        }
    }

    public final void markErrored(int moDownloadId, String errorCode) {
        Item item = itemsByMoId.get(moDownloadId);
        // An error overrides any state, including COMPLETED, and a repeated call replaces the
        // stored errorCode.
        if (item != null) {
            item.state = State.ERRORED;
            item.errorCode = errorCode;
        }
    }

    public final boolean isNonePending() {
        // An empty session has nothing pending, so this returns true.
        for (Item item : itemsByMoId.values()) {
            if (item.state == State.PENDING) {
                return false;
            }
        }
        return true;
    }

    public final ArrayList getErroredItems() {
        ArrayList result = new ArrayList();
        for (Item item : itemsByMoId.values()) {
            if (item.state == State.ERRORED) {
                result.add(item);
            }
        }
        return result;
    }
}
