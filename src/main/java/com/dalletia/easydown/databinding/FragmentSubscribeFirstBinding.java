/*
 * Wraps the inflated subscriptions-feed layout and resolves its required child views once, so
 * callers reach them through final fields. Both inflate overloads inflate
 * R.layout.fragment_subscribe_first and pass the new root to bind. bind looks up each id in a
 * fixed order, builds nested bindings for the two included layouts, and only then calls the
 * constructor. If any required view is absent, bind throws before an instance exists, so every
 * field of a returned binding is non-null.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the subscriptions feed: the video list, the WebView that loads it, the refresh layout,
 * and the included error and empty layouts.
 */
public final class FragmentSubscribeFirstBinding implements ViewBinding {
    /**
     * The same object bind received, cast to ConstraintLayout; getRoot hands it out as the view to
     * attach.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ViewErrorLayoutBinding errorLayout;
    /**
     * Filled from the include with id empty_view.
     */
    @NonNull
    public final LayoutSubscribeVideoEmptyBinding loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final WebView webView;
    /**
     * Filled from the view with id error_swipe_refresh.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public FragmentSubscribeFirstBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewErrorLayoutBinding errorLayout,
            @NonNull LayoutSubscribeVideoEmptyBinding loadingLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull WebView webView,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.webView = webView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscribeFirstBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a parent until someone adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSubscribeFirstBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from
        // parent. It also returns the new root; with true it would return parent, and bind would
        // search the wrong tree.
        View resource = inflater.inflate(R.layout.fragment_subscribe_first, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static FragmentSubscribeFirstBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.error_layout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break bind;
            }
            // The include's own bind checks the ids inside the error layout and throws its own
            // missing-view exception.
            ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorLayoutView);
            id = R.id.empty_view;
            View loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutView == null) {
                break bind;
            }
            // These three ids are only checked for presence inside the empty layout and are never
            // stored. The nested binding is then built directly instead of through its bind
            // method.
            id = R.id.subscribe_first_view_1;
            if (ViewBindings.findChildViewById(loadingLayoutView, id) == null) {
                break bind;
            }
            id = R.id.subscribe_first_view_2;
            if (ViewBindings.findChildViewById(loadingLayoutView, id) == null) {
                break bind;
            }
            id = R.id.subscribe_first_view_3;
            if (ViewBindings.findChildViewById(loadingLayoutView, id) == null) {
                break bind;
            }
            // Throws ClassCastException if the include's root is not a LinearLayout.
            LayoutSubscribeVideoEmptyBinding loadingLayout = new LayoutSubscribeVideoEmptyBinding((LinearLayout) loadingLayoutView);
            id = R.id.subscribe_first_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break bind;
            }
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break bind;
            }
            id = R.id.error_swipe_refresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break bind;
            }
            return new FragmentSubscribeFirstBinding((ConstraintLayout) rootView, errorLayout,
                    loadingLayout, recyclerView, webView, refreshLayout);
        }
        // Reached only through break bind, and id still holds the id that failed. For example, if
        // web_view is missing, the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
