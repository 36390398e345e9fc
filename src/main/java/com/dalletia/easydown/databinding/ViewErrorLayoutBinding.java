/*
 * Binds an error layout's title, message and retry views from an existing root; bind looks
 * children up in a fixed order and throws on the first one absent.
 */
package com.dalletia.easydown.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * 에러메시지 표시를 위한 항목
 */
public final class ViewErrorLayoutBinding implements ViewBinding{
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled by bind from the view with id R.id.errorTitleView.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView messageView;

    /**
     * Filled by bind from the view with id R.id.subtitleView.
     */
    @NonNull
    public final TextView retryButton;

    public ViewErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView messageView, @NonNull TextView retryButton){
        this.rootView = rootView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires the root to be a ConstraintLayout holding all four ids; it returns a binding or
     * throws, never null.
     */
    public static ViewErrorLayoutBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; e.g. if messageView is missing, id is R.id.messageView
        // and the exception names it.
        int id = R.id.errorTitleView;
        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, R.id.errorTitleView);
        if(titleView != null) {
            id = R.id.messageView;
            TextView messageView = (TextView)ViewBindings.findChildViewById(rootView, R.id.messageView);
            if(messageView != null) {
                id = R.id.errorImageView;
                // 이미지 뷰는 존재 여부만 확인한다
                if((ImageView)ViewBindings.findChildViewById(rootView, R.id.errorImageView) != null) {
                    id = R.id.subtitleView;
                    TextView retryButton = (TextView)ViewBindings.findChildViewById(rootView, R.id.subtitleView);
                    if(retryButton != null) {
                        return new ViewErrorLayoutBinding((ConstraintLayout)rootView, titleView, messageView, retryButton);
                    }
                }
            }
        }

        // Reached only after a failed lookup; the image view is required too even though it is not
        // kept.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
