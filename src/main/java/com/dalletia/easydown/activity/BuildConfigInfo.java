package com.dalletia.easydown.activity;

/**
 * Build facts that MainActivity reads: the application id.
 */
final class BuildConfigInfo {
    public static final String packageName = "com.dalletia.easydown";
}
