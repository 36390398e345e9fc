/*
 * Empty implementation of SubtitleLoadingDialog's subtitle loading listener.
 */
package com.dalletia.easydown.common;

class DownloadBottomSheetDialog$1 implements SubtitleLoadingDialog.OnSubtitleLoadingListener {
}
