package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 인앱 푸시
 */
public final class ViewInappPushBinding implements ViewBinding{
}
