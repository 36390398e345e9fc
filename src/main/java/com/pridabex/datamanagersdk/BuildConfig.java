package com.pridabex.datamanagersdk;

public final class BuildConfig {
}
