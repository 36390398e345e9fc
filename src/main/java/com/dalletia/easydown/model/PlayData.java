/*
 * Holds one private play flag, with no constructor argument and no accessor.
 */
package com.dalletia.easydown.model;

public class PlayData {
    private boolean isPlay;
}
