/*
 * Inflates or binds the fragment_ezdown layout and keeps typed references to its root, thirteen
 * child views and the binding of the included error layout, so callers need no findViewById calls
 * or casts. Both inflate methods build the view tree from the layout and hand its root to bind.
 * bind looks the ids up in a fixed order, stops at the first one it cannot find below the root and
 * throws a NullPointerException naming that id. When every lookup succeeds, bind passes what it
 * found to the constructor, which only stores it in final fields, so a binding points at the same
 * views for its whole life.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the EzDown site screen: the WebView with its refresh layout, the top bar buttons, the
 * containers of the sub-screens and the included error layout.
 */
public final class FragmentEzdownBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so a layout
     * whose root has another type fails there with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView homeButton;
    @NonNull
    public final FrameLayout downloadContainer;
    @NonNull
    public final LinearLayout overlayView;
    @NonNull
    public final WebView webView;
    /**
     * Not a view but the nested binding built from the view found under R.id.errorLayout; the
     * error screen's own views are reached through it.
     */
    @NonNull
    public final ViewErrorLayoutBinding errorLayout;
    @NonNull
    public final FrameLayout playlistContainer;
    @NonNull
    public final FrameLayout settingsContainer;
    @NonNull
    public final FrameLayout supportContainer;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final ImageView refreshButton;
    @NonNull
    public final FrameLayout versionInfoContainer;
    @NonNull
    public final FrameLayout webContainer;

    /**
     * Only assigns the references, with no lookup and no null test, so a caller other than bind
     * must itself pass views that belong to this layout.
     */
    public FragmentEzdownBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView homeButton,
            @NonNull FrameLayout downloadContainer,
            @NonNull LinearLayout overlayView,
            @NonNull WebView webView,
            @NonNull ViewErrorLayoutBinding errorLayout,
            @NonNull FrameLayout playlistContainer,
            @NonNull FrameLayout settingsContainer,
            @NonNull FrameLayout supportContainer,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull ImageView closeButton,
            @NonNull RelativeLayout topBar,
            @NonNull ImageView refreshButton,
            @NonNull FrameLayout versionInfoContainer,
            @NonNull FrameLayout webContainer) {
        this.rootView = rootView;
        this.homeButton = homeButton;
        this.downloadContainer = downloadContainer;
        this.overlayView = overlayView;
        this.webView = webView;
        this.errorLayout = errorLayout;
        this.playlistContainer = playlistContainer;
        this.settingsContainer = settingsContainer;
        this.supportContainer = supportContainer;
        this.refreshLayout = refreshLayout;
        this.closeButton = closeButton;
        this.topBar = topBar;
        this.refreshButton = refreshButton;
        this.versionInfoContainer = versionInfoContainer;
        this.webContainer = webContainer;
    }

    /**
     * Returns the stored root, the view a caller adds to its hierarchy or hands back as the
     * fragment's view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and without attaching, so root layout attributes that need a
     * parent to be read are not turned into layout parameters.
     */
    @NonNull
    public static FragmentEzdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEzdownBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false and adds the view itself, so the returned binding's root is the
        // layout's own root and not parent; parent is still passed so the root gets layout
        // parameters generated for that parent type.
        View resource = inflater.inflate(R.layout.fragment_ezdown, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        // bind runs after any addView, so a missing view is reported only once the tree has
        // already been attached to parent.
        return bind(resource);
    }

    /**
     * ViewBindings.findChildViewById searches the subtrees of rootView's children, not rootView
     * itself. The labelled block lets each failed check jump straight to the throw while id still
     * holds the id that failed.
     */
    @NonNull
    public static FragmentEzdownBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.homeButton;
            ImageView homeButton = ViewBindings.findChildViewById(rootView, id);
            if (homeButton == null) {
                break bind;
            }
            id = R.id.downloadContainer;
            FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
            if (downloadContainer == null) {
                break bind;
            }
            id = R.id.overlayView;
            LinearLayout overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break bind;
            }
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break bind;
            }
            id = R.id.errorLayout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break bind;
            }
            // Built as soon as the include's root is found, before playlistContainer and the later
            // ids are checked, so ViewErrorLayoutBinding.bind runs even when a later lookup then
            // fails.
            ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorLayoutView);
            id = R.id.playlistContainer;
            FrameLayout playlistContainer = ViewBindings.findChildViewById(rootView, id);
            if (playlistContainer == null) {
                break bind;
            }
            id = R.id.settingsContainer;
            FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break bind;
            }
            id = R.id.supportContainer;
            FrameLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
            if (supportContainer == null) {
                break bind;
            }
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break bind;
            }
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break bind;
            }
            id = R.id.topBar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break bind;
            }
            id = R.id.refreshButton;
            ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break bind;
            }
            id = R.id.versionInfoContainer;
            FrameLayout versionInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (versionInfoContainer == null) {
                break bind;
            }
            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) {
                break bind;
            }
            // Reached only when all thirteen child lookups and the include lookup succeeded; the
            // cast assumes the layout's root is a ConstraintLayout.
            return new FragmentEzdownBinding((ConstraintLayout) rootView, homeButton,
                    downloadContainer, overlayView, webView, errorLayout, playlistContainer,
                    settingsContainer, supportContainer, refreshLayout, closeButton, topBar,
                    refreshButton, versionInfoContainer, webContainer);
        }
        // getResourceName turns the numeric id into its full name in the package:type/entry form,
        // for example ending in id/webView when the WebView lookup was the one that broke out of
        // the block.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block; only the first missing view is named, because
        // the lookups stop there even if later ones are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
