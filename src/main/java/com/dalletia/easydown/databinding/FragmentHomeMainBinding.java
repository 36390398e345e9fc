/*
 * Gives the home screen typed references to the views of the fragment_home_main layout. inflate
 * builds the tree from that layout and passes its root to bind. bind looks up each required view
 * beneath the root in a fixed order, then either returns a binding that holds them or throws with
 * the first id it could not find. The header and its seven parts are checked but not kept, and
 * toggleView is the one field read in the constructor instead of in bind.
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
import com.dalletia.easydown.common.InviteBannerWebView;

/**
 * Views of the home screen: the video list and tab list, the WebView that loads them, the refresh
 * layouts, the invite banner and the included error layout.
 */
public final class FragmentHomeMainBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Wraps the included layout found under id error_layout; it is built before the header is
     * looked up.
     */
    @NonNull
    public final ViewErrorLayoutBinding errorLayout;
    @NonNull
    public final InviteBannerWebView inviteBanner;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final SwipeRefreshLayout errorSwipeRefresh;
    @NonNull
    public final RecyclerView tabRecyclerView;
    @NonNull
    public final RecyclerView videoRecyclerView;
    @NonNull
    public final WebView webView;
    @NonNull
    public final View toggleView;

    /**
     * Stores each view as given and checks nothing, so the views are known to exist only when they
     * come through bind. toggleView is looked up here with findViewById, which returns null when
     * no toggle_view exists, and bind never checks that id.
     */
    public FragmentHomeMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewErrorLayoutBinding errorLayout,
            @NonNull InviteBannerWebView inviteBanner,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull SwipeRefreshLayout errorSwipeRefresh,
            @NonNull RecyclerView tabRecyclerView,
            @NonNull RecyclerView videoRecyclerView,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.inviteBanner = inviteBanner;
        this.swipeRefresh = swipeRefresh;
        this.errorSwipeRefresh = errorSwipeRefresh;
        this.tabRecyclerView = tabRecyclerView;
        this.videoRecyclerView = videoRecyclerView;
        this.webView = webView;
        // Shown and hidden by HomeFragment's second header icon; looked up by id.
        this.toggleView = rootView.findViewById(R.id.toggle_view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    @NonNull
    public static FragmentHomeMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeMainBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflater returns the layout's own root, with
        // layout params from parent when one is given; passing true would return parent instead,
        // and bind would search from the wrong root.
        View resource = inflater.inflate(R.layout.fragment_home_main, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Every lookup sits inside the labeled block. The first null result breaks out, which skips
     * the return, and the code after the block reports the id left in id.
     */
    @NonNull
    public static FragmentHomeMainBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.error_layout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break bind;
            }
            ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorLayoutView);
            id = R.id.header;
            // The header is not stored; it only serves as the search root for the seven part
            // lookups, which look beneath it rather than beneath rootView.
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break bind;
            }
            // Parts 1 to 7 are checked for presence only. If part 3 were absent, the exception
            // would name home_header_part_3 and invite_banner would never be looked up.
            id = R.id.home_header_part_1;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_2;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_3;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_4;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_5;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_6;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.home_header_part_7;
            if (ViewBindings.findChildViewById(header, id) == null) {
                break bind;
            }
            id = R.id.invite_banner;
            InviteBannerWebView inviteBanner = ViewBindings.findChildViewById(rootView, id);
            if (inviteBanner == null) {
                break bind;
            }
            id = R.id.refresh_layout;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break bind;
            }
            id = R.id.error_swipe_refresh;
            SwipeRefreshLayout errorSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (errorSwipeRefresh == null) {
                break bind;
            }
            id = R.id.tab_recycler_view;
            RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (tabRecyclerView == null) {
                break bind;
            }
            // The video list field is filled from id recycler_view, not from an id that matches
            // its name.
            id = R.id.recycler_view;
            RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (videoRecyclerView == null) {
                break bind;
            }
            id = R.id.home_main_web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break bind;
            }
            // The cast throws ClassCastException when the root is not a ConstraintLayout, even if
            // every child was found.
            return new FragmentHomeMainBinding((ConstraintLayout) rootView, errorLayout,
                    inviteBanner, swipeRefresh, errorSwipeRefresh, tabRecyclerView,
                    videoRecyclerView, webView);
        }
        // getResourceName gives the full package:type/entry name; it throws
        // Resources.NotFoundException instead if id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
