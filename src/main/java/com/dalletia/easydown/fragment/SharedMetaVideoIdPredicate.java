/*
 * Tests whether a SharedMeta has the same videoId as the one given at construction; every kind
 * value runs this same comparison.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.room.SharedMeta;

import java.util.function.Predicate;

public final class SharedMetaVideoIdPredicate implements Predicate {
    public final int kind;
    public final SharedMeta meta;

    public SharedMetaVideoIdPredicate(SharedMeta metaArg, int i) {
        this.kind = i;
        this.meta = metaArg;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        // The tested object must be a SharedMeta with a non-null videoId, since equals is called
        // on it.
        SharedMeta meta1 = (SharedMeta) obj;
        switch (i) {
            case 0: {
                return meta1.videoId.equals(this.meta.videoId);
            }
            case 1: {
                return meta1.videoId.equals(this.meta.videoId);
            }
            default: {
                return meta1.videoId.equals(this.meta.videoId);
            }
        }
    }
}
