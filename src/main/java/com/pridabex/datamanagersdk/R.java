package com.pridabex.datamanagersdk;

public final class R {
}
