package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no fields or methods here, so no views are reachable through it.
 */
public final class FragmentEzdownDownloadBinding implements ViewBinding {
}
