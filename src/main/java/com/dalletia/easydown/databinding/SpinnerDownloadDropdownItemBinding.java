package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 다운로드용 드랍다운메뉴 항목
 */
public final class SpinnerDownloadDropdownItemBinding implements ViewBinding {
}
