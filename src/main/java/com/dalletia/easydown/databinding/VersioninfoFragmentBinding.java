/*
 * Wraps an inflated version-info layout in typed view references. It finds the required views by
 * id under the root, and throws as soon as one is missing. Each inflate path ends in bind, which
 * runs the lookups in a fixed order and stores the found views in final fields through the
 * constructor. Some ids are only checked for presence and are not kept. The included error layout
 * is held as its own binding object, not as a plain view.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the version info screen: the version and status texts, the update button, the history
 * list and the included error layout.
 */
public final class VersioninfoFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView updateButton;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final View divider;
    @NonNull
    public final ViewErrorLayoutBinding errorLayout;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Takes views that bind has already found, so every argument is expected to be non-null; it
     * only assigns them.
     */
    public VersioninfoFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout infoLayout,
            @NonNull TextView updateButton,
            @NonNull TextView versionText,
            @NonNull TextView statusText,
            @NonNull View divider,
            @NonNull ViewErrorLayoutBinding errorLayout,
            @NonNull RecyclerView historyList,
            @NonNull NestedScrollView scrollView) {
        this.root = rootView;
        this.infoLayout = infoLayout;
        this.updateButton = updateButton;
        this.versionText = versionText;
        this.statusText = statusText;
        this.divider = divider;
        this.errorLayout = errorLayout;
        this.historyList = historyList;
        this.scrollView = scrollView;
    }

    /**
     * Returns the same ConstraintLayout that bind cast from the inflated root view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the layout gets no parent layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static VersioninfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and attaches by hand afterwards, so bind always receives
     * the inflated layout root and not the parent. attachToParent true requires a non-null parent.
     */
    @NonNull
    public static VersioninfoFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.versioninfo_fragment, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Looks up every required id under rootView. It returns a filled binding only if all of them
     * are found, and otherwise throws.
     */
    @NonNull
    public static VersioninfoFragmentBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        // Each failed lookup breaks out of this block to the throw below; only a full run reaches
        // the return inside it.
        bind:
        {
            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break bind;
            }
            // left_button and right_button must exist but are not stored, so removing them from
            // the layout still fails binding.
            id = R.id.left_button;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.right_button;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.update_button;
            TextView updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break bind;
            }
            id = R.id.current_version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break bind;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break bind;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break bind;
            }
            id = R.id.error_view;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break bind;
            }
            // The included layout's view is handed to its own binding, which resolves its inner
            // views.
            ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorLayoutView);
            // This and the ids checked after the scroll view are presence checks only; none of
            // them is stored.
            id = R.id.permission_image_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.completed_list;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break bind;
            }
            id = R.id.version_info_scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break bind;
            }
            id = R.id.version_info_constraint_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.version_info_text_view_3;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.version_info_text_view_4;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // rootView must be a ConstraintLayout at this point, or the cast throws
            // ClassCastException.
            return new VersioninfoFragmentBinding((ConstraintLayout) rootView, infoLayout,
                    updateButton, versionText, statusText, divider, errorLayout, historyList,
                    scrollView);
        }
        // Turns the last id tried into its full resource name for the exception message, for
        // example a name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
