package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Defines no fields or methods, so no views are reachable through it.
 */
public final class HomeTabItemFirstBinding implements ViewBinding {
}
