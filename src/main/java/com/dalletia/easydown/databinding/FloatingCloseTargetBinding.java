package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or methods here, so it exposes no views.
 */
public final class FloatingCloseTargetBinding implements ViewBinding {
}
