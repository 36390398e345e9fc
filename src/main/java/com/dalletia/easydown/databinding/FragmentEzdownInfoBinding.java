package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no members, so callers get no view references from this binding.
 */
public final class FragmentEzdownInfoBinding implements ViewBinding {
}
