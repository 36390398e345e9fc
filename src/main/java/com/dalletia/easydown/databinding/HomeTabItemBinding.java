package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * No members are declared here, so it exposes no views.
 */
public final class HomeTabItemBinding implements ViewBinding {
}
