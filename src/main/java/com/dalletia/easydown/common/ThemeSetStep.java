/*
 * Chooses a theme on the YouTube settings page in a WebView by injecting click scripts, one stage
 * per run. Stage 0 clicks General, stage 1 scrolls down, stage 2 clicks Appearance, and stage 3
 * clicks the theme option. Stages 0 and 2 pass their results to ThemeResultCallback, which posts
 * the next stage, while stage 1 posts stage 2 directly. The shared Flags object keeps stages 2 and
 * 3 from acting twice. After the theme click, a MultiActionRunnable is posted on the main looper
 * with the secondary web view.
 */
package com.dalletia.easydown.common;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public final class ThemeSetStep implements Runnable {
    public final int stage;
    public final WebView webView;
    public final YoutubeThemeSetter.Flags flags;
    public final int themeIndex;
    public final WebView secondaryWebView;
    public final boolean[] doneFlags;
    public final Handler handler;
    public final YoutubeThemeSetter.ThemeSetListener listener;

    /**
     * This constructor takes the stage explicitly. Any value other than 0, 1 or 2 runs the stage-3
     * branch.
     */
    public ThemeSetStep(WebView webView, YoutubeThemeSetter.Flags flags, int themeIndex, WebView secondaryWebView, boolean[] doneFlags, Handler handler, YoutubeThemeSetter.ThemeSetListener listener, int stage) {
        this.stage = stage;
        this.webView = webView;
        this.flags = flags;
        this.themeIndex = themeIndex;
        this.secondaryWebView = secondaryWebView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The argument order (flags, themeIndex, webView) fixes stage 3, the click on the theme
     * option.
     */
    public ThemeSetStep(YoutubeThemeSetter.Flags flags, int themeIndex, WebView webView, WebView secondaryWebView, boolean[] doneFlags, Handler handler, YoutubeThemeSetter.ThemeSetListener listener) {
        this.stage = 3;
        this.flags = flags;
        this.themeIndex = themeIndex;
        this.webView = webView;
        this.secondaryWebView = secondaryWebView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The argument order (flags, webView, themeIndex) fixes stage 2, the click on the Appearance
     * row.
     */
    public ThemeSetStep(YoutubeThemeSetter.Flags flags, WebView webView, int themeIndex, WebView secondaryWebView, boolean[] doneFlags, Handler handler, YoutubeThemeSetter.ThemeSetListener listener) {
        this.stage = 2;
        this.flags = flags;
        this.webView = webView;
        this.themeIndex = themeIndex;
        this.secondaryWebView = secondaryWebView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        StringBuilder sb;
        // Each stage drives one step through the YouTube settings page
        switch (this.stage) {
            case 0:
                sb = new StringBuilder();
                sb.append("(function() { ");
                sb.append("const list = document.querySelectorAll('.setting-generic-category-title'); ");
                sb.append("for (let el of list) { ");
                sb.append("    const label = el.innerText.trim(); ");
                // Matches the General category by title text in several page languages, using
                // includes. The first match is clicked and returned.
                sb.append("    if (label.includes('일반') || ");
                sb.append("        label.includes('General') || ");
                sb.append("        label.includes('全般') || ");
                sb.append("        label.includes('一般設定')) { ");
                // The inner block and the element itself are both clicked, followed by pointer
                // events at its centre. Any PointerEvent error is swallowed, so clicked_general is
                // still returned.
                sb.append("        var inner = el.querySelector('.setting-generic-category-title-block') || el.querySelector('.setting-generic-category-block'); ");
                sb.append("        if (inner) { inner.click(); } ");
                sb.append("        el.click(); ");
                sb.append("        try { ");
                sb.append("          var rect = el.getBoundingClientRect(); ");
                sb.append("          var cx = rect.left + rect.width/2; ");
                sb.append("          var cy = rect.top + rect.height/2; ");
                sb.append("          el.dispatchEvent(new PointerEvent('pointerdown', {bubbles:true, clientX:cx, clientY:cy})); ");
                sb.append("          el.dispatchEvent(new PointerEvent('pointerup', {bubbles:true, clientX:cx, clientY:cy})); ");
                sb.append("        } catch(e){} ");
                sb.append("        return 'clicked_general'; ");
                sb.append("    } ");
                sb.append("} ");
                sb.append("return 'not_found_general';");
                sb.append("})();");
                // This callback overload is stage 0, which checks for clicked_general.
                this.webView.evaluateJavascript(sb.toString(), new ThemeResultCallback(this.flags, this.webView, this.themeIndex, this.secondaryWebView, this.doneFlags, this.handler, this.listener));
                return;
            case 1:
                // The scroll result is not needed, so no callback is passed.
                this.webView.evaluateJavascript("window.scrollTo(0, document.body.scrollHeight);", null);
                // This overload builds stage 2, so the Appearance click follows 1000 ms after the
                // scroll.
                new Handler().postDelayed(new ThemeSetStep(this.flags, this.webView, this.themeIndex, this.secondaryWebView, this.doneFlags, this.handler, this.listener), 1000);
                return;
            case 2:
                // ThemeResultCallback sets failed after the Appearance click, so a repeated
                // stage-2 run does not click again.
                if (!this.flags.failed) {
                    sb = new StringBuilder();
                    sb.append("(function() { ");
                    sb.append("function test(el) { ");
                    sb.append("  const h3 = el.querySelector('h3 span'); ");
                    sb.append("  if (!h3) return false; ");
                    sb.append("  const t = h3.innerText.trim(); ");
                    // Uses exact equality on the h3 span text, so a label with extra text does not
                    // match.
                    sb.append("  if (t === '디자인' || t === 'Appearance' || t === 'デザイン' || t === '外觀') { ");
                    sb.append("      el.click(); ");
                    sb.append("      return true; ");
                    sb.append("  } ");
                    sb.append("  return false; ");
                    sb.append("} ");
                    sb.append("const items = document.querySelectorAll('div[role=\"button\"], div.setting-title-subtitle-block'); ");
                    // test clicks the element and returns true on a match, so the loop stops at
                    // the first Appearance row.
                    sb.append("for (let el of items) { if (test(el)) return 'clicked_design'; } ");
                    sb.append("return 'not_found_design';");
                    sb.append("})();");
                    // This callback overload is stage 1, which checks for clicked_design.
                    this.webView.evaluateJavascript(sb.toString(), new ThemeResultCallback(this.flags, this.themeIndex, this.webView, this.secondaryWebView, this.doneFlags, this.handler, this.listener));
                    return;
                }
                return;
            default:
                // cancelled makes stage 3 run only once, because it is set right after the script
                // is sent.
                if (!this.flags.cancelled) {
                    int index = this.themeIndex;
                    String targetText = "";
                    String targetEnglish = "";
                    String targetJapanese = "";
                    String targetChinese = "";
                    // Index 0 is the device theme, 1 is dark and 2 is light. Any other index
                    // leaves all four strings empty, so only an item whose description text is
                    // exactly '' can match.
                    if (index == 0) {
                        targetText = "기기 테마 사용";
                        targetEnglish = "Use device theme";
                        targetJapanese = "デバイスのモードを使用";
                        targetChinese = "使用裝置主題";
                    } else if (index == 1) {
                        targetText = "어두운 테마";
                        targetEnglish = "Dark theme";
                        targetJapanese = "ダークモード";
                        targetChinese = "深色主題";
                    } else if (index == 2) {
                        targetText = "밝은 테마";
                        targetEnglish = "Light theme";
                        targetJapanese = "ライトモード";
                        targetChinese = "淺色主題";
                    }
                    // The script compares each item's description against the four strings for
                    // exact equality. For example, index 1 on an English page clicks the item
                    // described as 'Dark theme'.
                    sb = new StringBuilder();
                    sb.append("(function() { ");
                    sb.append("const items = document.querySelectorAll('ytm-setting-menu-item-renderer'); ");
                    sb.append("for (let el of items) { ");
                    // Optional chaining leaves t undefined for items without a description
                    // element, so those items never match.
                    sb.append("    const t = el.querySelector('.setting-menu-item-renderer-description')?.innerText?.trim(); ");
                    sb.append("    if (t === '");
                    sb.append(targetText);
                    sb.append("' || ");
                    sb.append("        t === '");
                    sb.append(targetEnglish);
                    sb.append("' || ");
                    sb.append("        t === '");
                    sb.append(targetJapanese);
                    sb.append("' || ");
                    sb.append("        t === '");
                    sb.append(targetChinese);
                    sb.append("') { ");
                    sb.append("        el.click(); ");
                    sb.append("        return 'clicked_theme'; ");
                    sb.append("    } ");
                    sb.append("} ");
                    sb.append("return 'not_found_theme';");
                    sb.append("})();");
                    // The click result is discarded, and the sequence goes on whether or not a
                    // theme item was found.
                    this.webView.evaluateJavascript(sb.toString(), new EmptyValueCallback(1));
                    // Set before posting so that a second stage-3 run skips the click.
                    this.flags.cancelled = true;
                    // This step uses secondaryWebView rather than the web view that was clicked.
                    // The 200 ms delay counts from queuing the script, not from its completion.
                    new Handler(Looper.getMainLooper()).postDelayed(new MultiActionRunnable(this.secondaryWebView, 0, new MultiActionRunnable(this.doneFlags, this.handler, this.listener, 4), 7), 200);
                    return;
                }
                return;
        }
    }
}
