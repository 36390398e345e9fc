/*
 * Static helpers for the player: string constants for control commands, a shared playlist that is
 * stored and returned as copies, and broadcasts that announce player and playlist events. Each
 * broadcast sets the app's own package, so only this app's receivers get it.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PlayerController {

    /**
     * Commands carried in the "control" extra of intent.PLAYER_CONTROL, as BackgroundPlayerService
     * sends them; SEEK carries its position in the "position" extra.
     */
    public static final String CMD_PLAY = "PLAY";
    public static final String CMD_PAUSE = "PAUSE";
    public static final String CMD_TOGGLE = "TOGGLE";
    public static final String CMD_FORWARD = "FORWARD";
    public static final String CMD_REWIND = "REWIND";
    public static final String CMD_SEEK = "SEEK";
    public static final String CMD_CLOSE = "CLOSE";
    public static final String CMD_PIP_PLAY = "PIP_PLAY";
    public static final String CMD_PLAYBACK_RATE = "PLAYBACK_RATE";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_RATE = "rate";

    /**
     * getPlaylist and setPlaylist copy on each side, so a list passed in or returned is separate
     * from the stored one; null stays null.
     */
    public static ArrayList playlist;

    @Nullable
    public static ArrayList getPlaylist() {
        return playlist != null ? new ArrayList<>(playlist) : null;
    }

    public static void setPlaylist(@Nullable List playlist) {
        PlayerController.playlist = playlist != null ? new ArrayList<>(playlist) : null;
    }

    /**
     * A random UUID in its 36-character text form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sends PLAYER_CLOSED with no extras; the ContextWrapper supplies the package name and the
     * sending.
     */
    public static void sendPlayerClosed(ContextWrapper context) {
        Intent intent = new Intent("com.dalletia.easydown.PLAYER_CLOSED");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void appendToPlaylist(Context context, ArrayList items) {
        Intent intent = new Intent("com.dalletia.easydown.APPEND_TO_PLAYLIST");
        intent.setPackage(context.getPackageName());
        // The items travel as a Parcelable list extra under the key items, so each element must be
        // Parcelable.
        intent.putParcelableArrayListExtra("items", items);
        context.sendBroadcast(intent);
    }

    public static void sendPlayRequest(Context context, String origin, String sender) {
        Intent intent = new Intent("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY");
        intent.setPackage(context.getPackageName());

        intent.putExtra("origin", origin);
        intent.putExtra("sender", sender);

        context.sendBroadcast(intent);
    }

    /**
     * Tells the app's own receivers that the shared playlist was replaced or cleared.
     */
    public static void notifyPlaylistChanged(Context context) {
        Intent intent = new Intent("com.dalletia.easydown.PLAYLIST_CHANGED");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
