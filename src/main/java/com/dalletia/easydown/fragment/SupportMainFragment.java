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

import com.dalletia.easydown.databinding.FragmentSupportMainBinding;

import java.util.Objects;

/**
 * Support menu screen with a back icon and three item rows.
 */
public class SupportMainFragment extends Fragment {

    public FragmentSupportMainBinding binding;

    @Override
    public android.view.View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Inflated unattached, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(2131558535, container, false);
        // Bind the required child views; report the first one that is missing
        int missingId = 2131361944;
        ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, 2131361944);
        if (backIcon != null) {
            missingId = 2131362248;
            RelativeLayout firstItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362248);
            if (firstItemLayout != null) {
                missingId = 2131362331;
                RelativeLayout secondItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362331);
                if (secondItemLayout != null) {
                    missingId = 2131362482;
                    RelativeLayout thirdItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362482);
                    if (thirdItemLayout != null) {
                        missingId = 2131362743;
                        // These two views must exist, or inflation fails, but they are not kept in
                        // the binding.
                        if ((TextView) ViewBindings.findChildViewById(view, 2131362743) != null) {
                            missingId = 2131362832;
                            if ((RelativeLayout) ViewBindings.findChildViewById(view, 2131362832) != null) {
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

        // Stays null when the fragment is not nested in an EzdownFragment. The listeners below are
        // still created, holding null.
        EzdownFragment parent = null;

        if (getParentFragment() instanceof EzdownFragment) {
            parent = (EzdownFragment) getParentFragment();
        }

        Objects.toString(parent);

        binding.backIcon
                .setOnClickListener(new EzdownClickListener(parent, 2));

        // Indices run opposite to the layout names: the third row gets 0, the second 1 and the
        // first 2.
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
        // Released with the view. Binding is null from here until the next onCreateView.
        binding = null;
    }

}
