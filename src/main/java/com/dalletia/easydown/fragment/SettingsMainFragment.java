/*
 * Builds the settings screen's view binding by inflating its layout and checking that five
 * required children exist, failing fast with the id of the first one absent. Only three of the
 * checked views go into the binding; the speed label and the download settings layout are checked
 * but not kept. Once the view is created, the back icon and both item layouts get
 * SettingsMainClickListener instances that share this fragment and differ only by an integer code.
 * The binding lives from onCreateView until onDestroyView clears it.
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
import com.dalletia.easydown.databinding.FragmentSettingsMainBinding;

public class SettingsMainFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it without
     * a null check.
     */
    public FragmentSettingsMainBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_main, container, false);
        // Every required child must be present; the last checked id is reported otherwise
        int missingId = R.id.back_icon;
        ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.back_icon);
        if (backIcon != null) {
            missingId = R.id.first_item_layout;
            RelativeLayout firstItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.first_item_layout);
            if (firstItemLayout != null) {
                missingId = R.id.second_item_layout;
                RelativeLayout secondItemLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.second_item_layout);
                if (secondItemLayout != null) {
                    missingId = R.id.speed_label;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.speed_label) != null) {
                        missingId = R.id.download_settings_relative_layout_1;
                        if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.download_settings_relative_layout_1) != null) {
                            // The layout root is assumed to be a ConstraintLayout; any other root
                            // type would throw ClassCastException here.
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentSettingsMainBinding(root, backIcon, firstItemLayout,
                                    secondItemLayout);
                            return root;
                        }
                    }
                }
            }
        }
        // For example, if only second_item_layout is absent, missingId was set to it just before
        // its lookup, so the message names that id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The codes 0, 1 and 2 tell the shared listener class which view was tapped; what each
        // code does is decided there.
        binding.backIcon.setOnClickListener(new SettingsMainClickListener(this, 0));

        binding.secondItemLayout.setOnClickListener(new SettingsMainClickListener(this, 1));

        binding.firstItemLayout.setOnClickListener(new SettingsMainClickListener(this, 2));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment stops holding the destroyed view tree; any later use of binding
        // throws NullPointerException.
        binding = null;
    }
}
