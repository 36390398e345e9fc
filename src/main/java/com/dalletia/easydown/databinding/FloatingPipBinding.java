package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * This binding defines nothing of its own and exposes no view references.
 */
public final class FloatingPipBinding implements ViewBinding {
}
