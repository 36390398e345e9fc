package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares the binding type only; it holds no view references here.
 */
public final class LayoutBottomSheetContentBinding implements ViewBinding{
}
