package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 초기화면
 */
public final class LayoutSearchStartBinding implements ViewBinding{
}
