/*
 * Starts the app's screens. The entry screen is picked from a stored boolean and opened as a fresh
 * task that carries any deep link. The search screen opens only through MainActivity's result
 * launcher, and the YouTube sign-in screen gets its start address as an extra.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.SearchInputActivity;
import com.dalletia.easydown.activity.WelcomeActivity;
import com.dalletia.easydown.activity.YoutubeLoginActivity;

public class Navigator {

    public static void launchEntryScreen(Activity current, Uri deepLinkUri) {
        Intent intent;
        // When the stored KEY_IS_FIRST_LAUNCH flag is true the main screen opens; otherwise the
        // welcome screen opens.
        if (EzDownPreference.getBoolean(current, "KEY_IS_FIRST_LAUNCH")) {
            intent = new Intent(current, MainActivity.class);
        } else {
            intent = new Intent(current, WelcomeActivity.class);
        }
        if (deepLinkUri != null) {
            intent.putExtra("airbridge_deeplink_uri", deepLinkUri.toString());
        }
        // CLEAR_TASK together with NEW_TASK makes the chosen screen the only one in a fresh task,
        // so Back cannot return to the launching activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        current.startActivity(intent);
    }

    public static void openSearch(FragmentActivity activity, String keyword) {
        Intent intent = new Intent(activity, SearchInputActivity.class);
        if (!TextUtils.isEmpty(keyword))
            intent.putExtra("keyword", keyword);
        // The intent goes through MainActivity's resultLauncher so the search result comes back
        // there; from any other activity nothing is launched.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).resultLauncher.launch(intent);
    }

    /**
     * Opens the YouTube sign-in screen. A null url starts at Google's sign-in page for YouTube,
     * which returns to m.youtube.com when done.
     */
    public static void openLoginPage(FragmentActivity activity, String loginUrl) {
        Intent intent = new Intent(activity, YoutubeLoginActivity.class);
        // TextUtils.isEmpty also sends an empty string to the default page. Uri.encode
        // percent-encodes the continue address so it stays a single query value.
        intent.putExtra("login_url", TextUtils.isEmpty(loginUrl)
                ? "https://accounts.google.com/ServiceLogin?service=youtube&continue=" + Uri.encode("https://m.youtube.com/")
                : loginUrl);
        activity.startActivity(intent);
    }
}
