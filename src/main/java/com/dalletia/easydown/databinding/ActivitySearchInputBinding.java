/*
 * Keeps direct references to the search input layout's root and the eleven views below it, so
 * callers need not look them up by id. inflate builds R.layout.activity_search_input, adds it to a
 * parent if asked, and hands the root to bind. bind looks up each required view in a fixed order.
 * It either builds the binding from all of them or throws, naming the first id it could not find.
 * Every field is final and points into the tree returned by getRoot.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the search input screen: the input field, the voice and clear buttons, and the search
 * history with its empty state. Built only through inflate.
 */
public final class ActivitySearchInputBinding implements ViewBinding {
    /**
     * The layout's top view, also returned by getRoot; bind casts the inflated root to
     * ConstraintLayout, so a root of any other type fails there with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageButton ibBack;
    @NonNull
    public final EditText etChannelUrl;
    @NonNull
    public final ImageView ivClearText;
    @NonNull
    public final ImageView ivMicIcon;
    @NonNull
    public final TextView tvToggleHistory;
    @NonNull
    public final LinearLayout clearSearchHistory;
    @NonNull
    public final TextView tvClearHistory;
    @NonNull
    public final RecyclerView rvSearchHistory;
    @NonNull
    public final LinearLayout cardEmpty;
    @NonNull
    public final ImageView ivEmptyIcon;
    @NonNull
    public final TextView tvEmptyMessage;

    /**
     * Stores the given views as they are, without checking them; bind is the path that first
     * confirms each one was found.
     */
    public ActivitySearchInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton ibBack,
            @NonNull EditText etChannelUrl,
            @NonNull ImageView ivClearText,
            @NonNull ImageView ivMicIcon,
            @NonNull TextView tvToggleHistory,
            @NonNull LinearLayout clearSearchHistory,
            @NonNull TextView tvClearHistory,
            @NonNull RecyclerView rvSearchHistory,
            @NonNull LinearLayout cardEmpty,
            @NonNull ImageView ivEmptyIcon,
            @NonNull TextView tvEmptyMessage) {
        this.rootView = rootView;
        this.ibBack = ibBack;
        this.etChannelUrl = etChannelUrl;
        this.ivClearText = ivClearText;
        this.ivMicIcon = ivMicIcon;
        this.tvToggleHistory = tvToggleHistory;
        this.clearSearchHistory = clearSearchHistory;
        this.tvClearHistory = tvClearHistory;
        this.rvSearchHistory = rvSearchHistory;
        this.cardEmpty = cardEmpty;
        this.ivEmptyIcon = ivEmptyIcon;
        this.tvEmptyMessage = tvEmptyMessage;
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
    public static ActivitySearchInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets the inflater give the root layout params suited
     * to parent without adding it. When attachToParent is true the view is added afterwards
     * through addView, so that case needs a non-null parent or the call throws
     * NullPointerException.
     */
    @NonNull
    public static ActivitySearchInputBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.activity_search_input, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        // Every inflated layout goes through bind, so the same missing-view check applies whether
        // the caller inflates or binds an existing view.
        return bind(resource);
    }

    /**
     * Any miss breaks out of the labeled block straight to the throw below, with id still holding
     * the lookup that failed; reaching the return inside the block means none failed.
     */
    @NonNull
    public static ActivitySearchInputBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // The checks run in this order and stop at the first miss. For example, if ibBack and
            // etChannelUrl exist but ivClearText does not, the third check breaks out and id stays
            // R.id.ivClearText.
            id = R.id.ibBack;
            ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack == null) {
                break bind;
            }
            id = R.id.etChannelUrl;
            EditText etChannelUrl = ViewBindings.findChildViewById(rootView, id);
            if (etChannelUrl == null) {
                break bind;
            }
            id = R.id.ivClearText;
            ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
            if (ivClearText == null) {
                break bind;
            }
            id = R.id.ivMicIcon;
            ImageView ivMicIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivMicIcon == null) {
                break bind;
            }
            id = R.id.tvToggleHistory;
            TextView tvToggleHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvToggleHistory == null) {
                break bind;
            }
            id = R.id.clearSearchHistory;
            LinearLayout clearSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (clearSearchHistory == null) {
                break bind;
            }
            id = R.id.tvClearHistory;
            TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvClearHistory == null) {
                break bind;
            }
            id = R.id.rvSearchHistory;
            RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchHistory == null) {
                break bind;
            }
            id = R.id.cardEmpty;
            LinearLayout cardEmpty = ViewBindings.findChildViewById(rootView, id);
            if (cardEmpty == null) {
                break bind;
            }
            id = R.id.ivEmptyIcon;
            ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIcon == null) {
                break bind;
            }
            id = R.id.tvEmptyMessage;
            TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMessage == null) {
                break bind;
            }
            // Reached only when all eleven lookups returned a view.
            return new ActivitySearchInputBinding((ConstraintLayout) rootView, ibBack,
                    etChannelUrl, ivClearText, ivMicIcon, tvToggleHistory, clearSearchHistory,
                    tvClearHistory, rvSearchHistory, cardEmpty, ivEmptyIcon, tvEmptyMessage);
        }
        // getResourceName yields the full package:id/name form, so the case above produces a
        // message ending in id/ivClearText; callers get an exception, never a partly filled
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
