/*
 * Binds the activity_kids layout, a RelativeLayout root with one required WebView. inflate
 * delegates to bind, which keeps the checked ID in a local so that, if the web view cannot be
 * found, the labeled block is left and the exception names that ID.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class ActivityKidsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final WebView webView;


    public ActivityKidsBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView) {
        this.rootLayout = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityKidsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and its layout params unresolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKidsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.activity_kids, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityKidsBinding bind(@NonNull View rootView) {
        int id;
        // break skips the return, so falling out of the block always means the lookup failed.
        missingId: {
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            return new ActivityKidsBinding((RelativeLayout) rootView, webView);
        }
        // getResourceName turns the int ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
