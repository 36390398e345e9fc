/*
 * Holds one boolean flag per string id in install_state; the DAO reads and updates only the row
 * whose id is 'single'.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "install_state")
public class InstallState {

    @NonNull
    @PrimaryKey
    public String id;
    public boolean isInstalled;

    public InstallState(@NonNull String id, boolean isInstalled) {
        this.id = id;
        this.isInstalled = isInstalled;
    }
}
