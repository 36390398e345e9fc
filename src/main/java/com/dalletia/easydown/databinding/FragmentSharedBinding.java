package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares nothing of its own, so it gives callers no view references.
 */
public final class FragmentSharedBinding implements ViewBinding {
}
