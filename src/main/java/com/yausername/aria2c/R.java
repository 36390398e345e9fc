package com.yausername.aria2c;

public final class R {

    public static final class string {
    }

}
