/*
 * Declares an empty holder class with no fields or methods.
 */
package com.dalletia.easydown.webview;

public class PlayerWebViewHolder {
}
