/*
 * Room entity for a one-row table: the key defaults to "single", and the one-argument constructor
 * turns a null or blank partner code into "unk".
 */
package com.dalletia.easydown.room.partner;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "partner_info")
public class PartnerInfo {
    @PrimaryKey
    @NonNull
    public String id = "single";

    public String partnerCode = "unk";

    public PartnerInfo() {}

    public PartnerInfo(String partnerCode) {
        this.partnerCode = partnerCode == null || partnerCode.trim().isEmpty() ? "unk" : partnerCode;
    }
}
