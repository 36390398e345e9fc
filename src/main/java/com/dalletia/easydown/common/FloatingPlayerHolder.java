/*
 * Keeps one player, a copy of its playlist, the index, the mode and the speed in static fields.
 * holdPlayback replaces all of them together under the class lock. When no items are given, it
 * stores an empty list.
 */
package com.dalletia.easydown.common;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

public final class FloatingPlayerHolder {
    public static ExoPlayer player;
    public static ArrayList playlist;
    public static int currentIndex;
    public static int playMode;
    public static float playbackSpeed;

    public static synchronized void holdPlayback(ExoPlayer p, List items, int index, int mode, float speed) {
        player = p;
        if (items != null) { playlist = new ArrayList<>(items); } else { playlist = new ArrayList<>(); }
        currentIndex = index;
        playMode = mode;
        playbackSpeed = speed;
        playlist.size();
    }
}
