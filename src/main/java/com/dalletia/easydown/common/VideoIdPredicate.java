/*
 * A removeIf predicate that matches SharedMetaTrash entries whose videoId equals the captured
 * SharedMeta's videoId; both action values test the same equality.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.room.SharedMeta;
import com.dalletia.easydown.room.SharedMetaTrash;

import java.util.function.Predicate;

public final class VideoIdPredicate implements Predicate {
    public final int action;
    public final SharedMeta meta;

    public VideoIdPredicate(SharedMeta meta, int action) {
        this.action = action;
        this.meta = meta;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int action = this.action;
        SharedMetaTrash sharedMetaTrash = (SharedMetaTrash) obj;
        switch (action) {
            case 0:
                // A null videoId on the trash entry throws NullPointerException, while a null id
                // on meta never matches.
                return sharedMetaTrash.videoId.equals(this.meta.videoId);
            default:
                return sharedMetaTrash.videoId.equals(this.meta.videoId);
        }
    }
}
