/*
 * Binds the views of layout activity_search into final fields. inflate inflates the layout and
 * hands its root to bind. bind finds each required child by id in order, then either builds the
 * binding or throws naming the missing id. The error area is itself a nested binding made by
 * ViewErrorLayoutBinding.bind, and id_top_bar is required but kept in no field.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the search results screen: the search bar, the result list, the WebView that loads
 * results and the included error layout.
 */
public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView idBack;
    @NonNull
    public final View idDivider;
    /**
     * A binding rather than a view: it wraps the included layout found under id_error, and its own
     * fields give access to that layout's children.
     */
    @NonNull
    public final ViewErrorLayoutBinding idError;
    @NonNull
    public final RecyclerView idList;
    @NonNull
    public final WebView idWebview;
    @NonNull
    public final TextView idSearch;
    @NonNull
    public final ImageView idMic;

    public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView idBack,
            @NonNull View idDivider,
            @NonNull ViewErrorLayoutBinding idError,
            @NonNull RecyclerView idList,
            @NonNull WebView idWebview,
            @NonNull TextView idSearch,
            @NonNull ImageView idMic) {
        // The root argument is stored under the name rootView, the value getRoot returns.
        this.rootView = rootView;
        this.idBack = idBack;
        this.idDivider = idDivider;
        this.idError = idError;
        this.idList = idList;
        this.idWebview = idWebview;
        this.idSearch = idSearch;
        this.idMic = idMic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view by hand below, because inflating
        // with attach set to true would return the parent instead of the root that bind needs. A
        // null parent with attachToParent true throws at addView.
        View resource = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        // A failed lookup breaks out to the throw below with id still set to that view. The return
        // is reached only if every lookup succeeded.
        bind:
        {
            id = R.id.id_back;
            ImageView idBack = ViewBindings.findChildViewById(rootView, id);
            if (idBack == null) {
                break bind;
            }
            id = R.id.id_divider;
            View idDivider = ViewBindings.findChildViewById(rootView, id);
            if (idDivider == null) {
                break bind;
            }
            id = R.id.id_error;
            View idErrorView = ViewBindings.findChildViewById(rootView, id);
            if (idErrorView == null) {
                break bind;
            }
            // The nested bind runs before id_list is looked up, and any exception it throws passes
            // out of this method unchanged, without the message built below.
            ViewErrorLayoutBinding idError = ViewErrorLayoutBinding.bind(idErrorView);
            id = R.id.id_list;
            RecyclerView idList = ViewBindings.findChildViewById(rootView, id);
            if (idList == null) {
                break bind;
            }
            id = R.id.id_top_bar;
            // Presence check only; the top bar must exist in the layout, but no field holds it.
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.id_webview;
            WebView idWebview = ViewBindings.findChildViewById(rootView, id);
            if (idWebview == null) {
                break bind;
            }
            id = R.id.id_search;
            TextView idSearch = ViewBindings.findChildViewById(rootView, id);
            if (idSearch == null) {
                break bind;
            }
            id = R.id.id_mic;
            ImageView idMic = ViewBindings.findChildViewById(rootView, id);
            if (idMic == null) {
                break bind;
            }
            // The root is cast only after every child was found; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ActivitySearchBinding((ConstraintLayout) rootView, idBack, idDivider,
                    idError, idList, idWebview, idSearch, idMic);
        }
        // For example, if id_mic is missing, id holds R.id.id_mic at this point, and the resource
        // name ends in id/id_mic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
