/*
 * Expires the YouTube sign-in cookies in the WebView cookie store and records the user as logged
 * out. It then posts ClearCookiesDoneRunnable to the main thread one second later.
 */
package com.dalletia.easydown.activity;

class ClearYoutubeCookiesRunnable implements Runnable {
    public final EnActivity activity;

    public ClearYoutubeCookiesRunnable(EnActivity act) { this.activity = act; }

    @Override
    public final void run() {
        android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
        cm.setAcceptCookie(true);

        // The same four cookies are expired on the bare, www and mobile hosts, so each host's copy
        // is replaced.
        String[] domains = {"https://youtube.com", "https://www.youtube.com", "https://m.youtube.com"};
        for (String domain : domains) {
            // An empty value with an expiry already in the past makes the cookie store drop the
            // cookie rather than keep it.
            cm.setCookie(domain, "SID=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            cm.setCookie(domain, "HSID=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            cm.setCookie(domain, "SSID=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            cm.setCookie(domain, "SAPISID=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        // flush writes the removals to persistent storage before the logged-out state is recorded.
        cm.flush();
        com.dalletia.easydown.common.YoutubeLoginStatusManager.getInstance().setLoggedIn(false);
        android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
        h.postDelayed(new ClearCookiesDoneRunnable(this), 1000);
    }
}
