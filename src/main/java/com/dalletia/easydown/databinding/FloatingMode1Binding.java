package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * No members are declared in this class, so callers reach no views.
 */
public final class FloatingMode1Binding implements ViewBinding {
}
