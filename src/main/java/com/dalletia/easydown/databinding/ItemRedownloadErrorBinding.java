package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 재다운로드 시 보여지는 오류메시지 항목
 */
public final class ItemRedownloadErrorBinding implements ViewBinding{
}
