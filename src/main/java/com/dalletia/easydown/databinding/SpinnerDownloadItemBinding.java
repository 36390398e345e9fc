package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 다운로드용 스피너 항목
 */
public final class SpinnerDownloadItemBinding implements ViewBinding {
}
