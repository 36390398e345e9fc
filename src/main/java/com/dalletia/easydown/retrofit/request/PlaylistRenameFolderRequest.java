/*
 * Request body holding the new folder name under the key name.
 */
package com.dalletia.easydown.retrofit.request;

public class PlaylistRenameFolderRequest {
    public String name;

    public PlaylistRenameFolderRequest(String newName) {
        this.name = newName;
    }
}
