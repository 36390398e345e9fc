/*
 * Shows the support menu. onCreateView binds the back icon and three item rows, and it throws if
 * any of six required views is missing. onViewCreated wires the rows to SupportLinkClickListener
 * with the ACTION_TOS, ACTION_DISCLAIMER and ACTION_ACK_DIALOG actions. The parent is taken from
 * getParentFragment only when it is an EzdownFragment; otherwise null is passed to every listener.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.FragmentSupportMainBinding;

import java.util.Objects;

public class SupportMainFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view lifecycle.
     */
    public FragmentSupportMainBinding binding;

    @Override
    public android.view.View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_support_main, container, false);
        // Bind the required child views; report the first one that is missing
        int missingId = R.id.back_icon;
        // missingId is advanced before each lookup, so the exception names the first absent view.
        // For example, if third_item_layout is missing, that is the resource name reported.
        ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.back_icon);
        if (backIcon != null) {
            missingId = R.id.support_main_first_item_layout;
            RelativeLayout firstItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.support_main_first_item_layout);
            if (firstItemLayout != null) {
                missingId = R.id.support_main_second_item_layout;
                RelativeLayout secondItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.support_main_second_item_layout);
                if (secondItemLayout != null) {
                    missingId = R.id.third_item_layout;
                    RelativeLayout thirdItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.third_item_layout);
                    if (thirdItemLayout != null) {
                        missingId = R.id.support_main_text_view_1;
                        // The text view and the last relative layout are only checked for
                        // presence; neither is kept in the binding.
                        if ((TextView) ViewBindings.findChildViewById(view, R.id.support_main_text_view_1) != null) {
                            missingId = R.id.download_settings_relative_layout_1;
                            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.download_settings_relative_layout_1) != null) {
                                // The inflated root must be a ConstraintLayout, or this cast
                                // throws.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new FragmentSupportMainBinding(root, backIcon, firstItemLayout,
                                        secondItemLayout, thirdItemLayout);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        EzdownFragment parent = null;

        // A null parent fragment is not an EzdownFragment instance, so parent stays null in that
        // case.
        if (getParentFragment() instanceof EzdownFragment) {
            parent = (EzdownFragment) getParentFragment();
        }

        Objects.toString(parent);

        // The back icon gets EzdownClickListener with the parent and the value 2, while the rows
        // below use SupportLinkClickListener.
        binding.backIcon
                .setOnClickListener(new EzdownClickListener(parent, 2));

        // Each row gets its own listener, which carries this fragment, the parent and the row's
        // action constant.
        binding.thirdItemLayout
                .setOnClickListener(new SupportLinkClickListener(this, parent, SupportLinkClickListener.ACTION_TOS));

        binding.secondItemLayout
                .setOnClickListener(new SupportLinkClickListener(this, parent, SupportLinkClickListener.ACTION_DISCLAIMER));

        binding.firstItemLayout
                .setOnClickListener(new SupportLinkClickListener(this, parent, SupportLinkClickListener.ACTION_ACK_DIALOG));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This view holds no WebView, so dropping the reference is all the cleanup done here.
        binding = null;
    }

}
