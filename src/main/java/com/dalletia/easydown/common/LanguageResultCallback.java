/*
 * Handles the string results of the two click scripts in the language-setting sequence and
 * schedules the next LanguageSetStep. Stage 0 reads the result of the General-category click, and
 * stage 1 reads the result of the Language-row click. On a match it sets a field in the shared
 * Flags object and posts the next step. On a miss it injects a script that collects page text,
 * passes that result to a callback that ignores it, and schedules nothing further. The two
 * constructors differ only in argument order, and that order picks the stage.
 */
package com.dalletia.easydown.common;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class LanguageResultCallback implements ValueCallback {
    public final int stage;
    public final WebView webView;
    public final int index;
    public final com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags;
    public final boolean[] doneFlags;
    public final Handler handler;
    public final com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener;


    /**
     * The argument order (flags, index, webView) selects stage 1, used after the Language-row
     * click script.
     */
    public LanguageResultCallback(com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags, int languageIndex, WebView webView, boolean[] doneFlags, Handler handler, com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener) {
        this.stage = 1;
        this.flags = flags;
        this.index = languageIndex;
        this.webView = webView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The argument order (flags, webView, index) selects stage 0, used after the General-category
     * click script.
     */
    public LanguageResultCallback(com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags, WebView webView, int languageIndex, boolean[] doneFlags, Handler handler, com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener) {
        this.stage = 0;
        this.flags = flags;
        this.webView = webView;
        this.index = languageIndex;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String scriptResult = (String) obj;
        StringBuilder sb;
        switch (this.stage) {
            case 0:
                // contains is used because WebView hands back the script's return value
                // JSON-encoded, so it arrives wrapped in quotes.
                if (scriptResult.contains("clicked_general")) {
                    flags.finished = true;
                    // The seven-argument constructor with stage 1 scrolls to the bottom 700 ms
                    // later. new Handler() binds to the looper of the calling thread, which for
                    // evaluateJavascript callbacks is the UI thread.
                    new Handler().postDelayed(new com.dalletia.easydown.common.LanguageSetStep(webView, flags, index, doneFlags, handler, listener, 1), 700);
                    return;
                }

                // Dump the category titles found on the page
                sb = new StringBuilder();
                sb.append("(function(){");
                sb.append(" var arr=[]; ");
                sb.append("document.querySelectorAll('.setting-generic-category-title').forEach(function(el){ ");
                sb.append("arr.push('cat:'+el.innerText.trim()); ");
                sb.append("}); ");
                // If no category title exists, every element whose class contains setting,
                // category or title is listed instead, with up to 50 characters of text each.
                // slice then caps the list at 20 entries.
                sb.append("if(arr.length===0){ ");
                sb.append("document.querySelectorAll('[class*=setting],[class*=category],[class*=title]').forEach(function(el){ ");
                sb.append("arr.push(el.tagName+'.'+el.className+'='+el.innerText.trim().substring(0,50)); ");
                sb.append("}); ");
                sb.append("} ");
                sb.append("return JSON.stringify(arr.slice(0,20)); ");
                sb.append("})();");

                webView.evaluateJavascript(
                        sb.toString(),
                        new com.dalletia.easydown.common.EmptyValueCallback(0));
                return;
            default:
                if (scriptResult.contains("clicked_language")) {
                    // Setting failed here makes any later stage-2 run skip the Language click.
                    flags.failed = true;
                    // This overload builds stage 3, which clicks the chosen language entry 800 ms
                    // later.
                    new Handler().postDelayed(new com.dalletia.easydown.common.LanguageSetStep(flags, index, webView, doneFlags, handler, listener), 800);
                    return;
                }

                // Dump the menu items found on the page
                sb = new StringBuilder();
                // Lists the text of every settings menu item. The result goes to a callback that
                // ignores it, so this branch ends the sequence.
                sb.append("(function(){");
                sb.append("  const arr=[];");
                sb.append("  const items=document.querySelectorAll('ytm-setting-menu-item-renderer');");
                sb.append("  for(let el of items){ ");
                sb.append("arr.push(el.innerText.trim()); ");
                sb.append("}");
                sb.append("  return JSON.stringify(arr); ");
                sb.append("})();");
                String dumpJs = sb.toString();
                webView.evaluateJavascript(dumpJs, new com.dalletia.easydown.common.EmptyValueCallback(0));
                return;
        }
    }
}
