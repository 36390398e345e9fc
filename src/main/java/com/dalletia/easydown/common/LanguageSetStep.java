/*
 * Runs one stage of a sequence that switches the YouTube settings page in a WebView to a chosen
 * language by injecting scripts that click page elements. Stage 0 clicks the General category, and
 * LanguageResultCallback then posts stage 1. Stage 1 scrolls down and posts stage 2. Stage 2
 * clicks the Language row, and its callback posts stage 3. Stage 3 clicks the language entry and
 * posts a MultiActionRunnable on the main looper. All stages share one Flags object whose failed
 * and cancelled fields keep stages 2 and 3 from acting twice. The doneFlags array, handler and
 * listener are passed along to the later objects.
 */
package com.dalletia.easydown.common;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public final class LanguageSetStep implements Runnable {
    public final int stage;
    public final WebView webView;
    public final com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags;
    public final int languageIndex;
    public final boolean[] doneFlags;
    public final Handler handler;
    public final com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener;

    /**
     * The argument order (flags, languageIndex, webView) fixes stage 3, the click on the language
     * entry.
     */
    public LanguageSetStep(com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags, int languageIndex, WebView webView, boolean[] doneFlags, Handler handler, com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener) {
        this.stage = 3;
        this.flags = flags;
        this.languageIndex = languageIndex;
        this.webView = webView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The argument order (flags, webView, languageIndex) fixes stage 2, the click on the Language
     * row.
     */
    public LanguageSetStep(com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags, WebView webView, int languageIndex, boolean[] doneFlags, Handler handler, com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener) {
        this.stage = 2;
        this.flags = flags;
        this.webView = webView;
        this.languageIndex = languageIndex;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * This constructor takes the stage explicitly. Any value other than 0, 1 or 2 runs the stage-3
     * branch.
     */
    public LanguageSetStep(WebView webView, com.dalletia.easydown.common.YoutubeLanguageSetter.Flags flags, int languageIndex, boolean[] doneFlags, Handler handler, com.dalletia.easydown.common.YoutubeLanguageSetter.LanguageSetListener listener, int stage) {
        this.stage = stage;
        this.webView = webView;
        this.flags = flags;
        this.languageIndex = languageIndex;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Each stage drives one step through the YouTube settings page
        switch (this.stage) {
            case 0:
                StringBuilder sb;
                sb = new StringBuilder();
                sb.append("(function() { ");
                sb.append("const els = document.querySelectorAll('.setting-generic-category-title'); ");
                sb.append("for (let el of els) { ");
                sb.append("  const t = el.innerText.trim(); ");
                // Matches the General category by title text in several page languages. includes
                // allows extra text around the label, and the first match is clicked and ends the
                // loop.
                sb.append("  if (t.includes('일반') || t.includes('General') || t.includes('全般') || t.includes('一般設定')) { ");
                // The inner block and the element itself are both clicked, and pointer events are
                // dispatched at the element's centre. The try block swallows any PointerEvent
                // error, so the script still returns clicked_general.
                sb.append("      var inner = el.querySelector('.setting-generic-category-title-block') || el.querySelector('.setting-generic-category-block'); ");
                sb.append("      if (inner) { inner.click(); } ");
                sb.append("      el.click(); ");
                sb.append("      try { ");
                sb.append("        var rect = el.getBoundingClientRect(); ");
                sb.append("        var cx = rect.left + rect.width/2; ");
                sb.append("        var cy = rect.top + rect.height/2; ");
                sb.append("        el.dispatchEvent(new PointerEvent('pointerdown', {bubbles:true, clientX:cx, clientY:cy})); ");
                sb.append("        el.dispatchEvent(new PointerEvent('pointerup', {bubbles:true, clientX:cx, clientY:cy})); ");
                sb.append("      } catch(e){} ");
                sb.append("      return 'clicked_general'; ");
                sb.append("  } ");
                sb.append("} ");
                sb.append("return 'not_found_general';");
                sb.append("})();");
                // This callback overload is stage 0, which checks for clicked_general.
                webView.evaluateJavascript(sb.toString(), new com.dalletia.easydown.common.LanguageResultCallback(flags, webView, languageIndex, doneFlags, handler, listener));
                break;
            case 1:
                // The scroll result is not needed, so no callback is passed.
                this.webView.evaluateJavascript("window.scrollTo(0, document.body.scrollHeight);", null);
                // This overload builds stage 2, so the Language click follows 1200 ms after the
                // scroll. new Handler() binds to the current thread's looper and throws on a
                // thread without one.
                new Handler().postDelayed(new com.dalletia.easydown.common.LanguageSetStep(this.flags, this.webView, this.languageIndex, this.doneFlags, this.handler, this.listener), 1200);
                break;
            case 2:
                // LanguageResultCallback sets failed once the Language row has been clicked, so a
                // repeated stage-2 run does not click again.
                if (!this.flags.failed) {
                    sb = new StringBuilder();
                    sb.append("(function() { ");
                    sb.append("const els = document.querySelectorAll('div[role=\"button\"], div.setting-title-subtitle-block'); ");
                    sb.append("for (let el of els) { ");
                    sb.append("  const h3 = el.querySelector('h3 span'); ");
                    sb.append("  if (!h3) continue; ");
                    sb.append("  const t = h3.innerText.trim(); ");
                    // Unlike the includes test in stage 0, this uses exact equality on the h3 span
                    // text. A row whose label carries any extra text is not matched.
                    sb.append("  if (t === '언어' || t === 'Language' || t === '言語' || t === '語言') { ");
                    sb.append("      el.click(); ");
                    sb.append("      return 'clicked_language'; ");
                    sb.append("  } ");
                    sb.append("} ");
                    sb.append("return 'not_found_language';");
                    sb.append("})();");
                    // This callback overload is stage 1, which checks for clicked_language.
                    this.webView.evaluateJavascript(sb.toString(), new com.dalletia.easydown.common.LanguageResultCallback(this.flags, this.languageIndex, this.webView, this.doneFlags, this.handler, this.listener));
                    break;
                }
                break;
            default:
                // cancelled makes stage 3 run only once, because it is set below after the click
                // script is sent.
                if (!this.flags.cancelled) {
                    String clickScript;
                    // Index 1 is Korean, 2 is English, 3 is Japanese and 4 is Traditional Chinese.
                    // Any other value, for example 0 or 5, falls back to the English script.
                    if (languageIndex == 1) {
                        // Each script clicks the first menu item whose full text contains the
                        // target name. Its return string is never read here.
                        clickScript = "(function(){const items=document.querySelectorAll('ytm-setting-menu-item-renderer');for(let el of items){ const t=el.innerText.trim(); if(t.includes('한국어') || t.includes('Korean')){el.click();return 'clicked_korean';}}return 'not_found_korean';})();";
                        this.webView.evaluateJavascript(clickScript, null);
                    } else {
                        if (languageIndex == 2) {
                            clickScript = "(function(){const items=document.querySelectorAll('ytm-setting-menu-item-renderer');for(let el of items){ const t=el.innerText.trim(); if(t.includes('English')){el.click();return 'clicked_english';}}return 'not_found_english';})();";
                            this.webView.evaluateJavascript(clickScript, null);
                        } else if (languageIndex == 3) {
                            clickScript = "(function(){const items=document.querySelectorAll('ytm-setting-menu-item-renderer');for(let el of items){ const t=el.innerText.trim(); if(t.includes('日本語') || t.includes('Japanese')){el.click();return 'clicked_japanese';}}return 'not_found_japanese';})();";
                            this.webView.evaluateJavascript(clickScript, null);
                        } else {
                            if (languageIndex == 4) {
                                clickScript = "(function(){const items=document.querySelectorAll('ytm-setting-menu-item-renderer');for(let el of items){ const t=el.innerText.trim(); if(t.includes('中文 (繁體)') || t.includes('Traditional Chinese')){el.click();return 'clicked_taiwan';}}return 'not_found_taiwan';})();";
                                // Only index 4 passes a callback. It discards the result, just as
                                // the null callback used by the other branches does.
                                this.webView.evaluateJavascript(clickScript, new com.dalletia.easydown.common.EmptyValueCallback(0));
                            } else {
                                clickScript = "(function(){const items=document.querySelectorAll('ytm-setting-menu-item-renderer');for(let el of items){ const t=el.innerText.trim(); if(t.includes('English')){el.click();return 'clicked_english';}}return 'not_found_english';})();";
                                this.webView.evaluateJavascript(clickScript, null);
                            }
                        }
                    }
                    // Set before posting so that a second stage-3 run skips the click.
                    this.flags.cancelled = true;
                    // Built with mode 1 but not run here; it is handed to the outer
                    // MultiActionRunnable.
                    MultiActionRunnable action = new MultiActionRunnable(this.doneFlags, this.handler, this.listener, 1);
                    // The 250 ms delay starts when the click script is queued, not when it
                    // returns, since the click result is never awaited.
                    new Handler(Looper.getMainLooper()).postDelayed(new MultiActionRunnable(this.webView, 0, action, 6), 250);
                    break;
                }
                break;
        }
    }
}
