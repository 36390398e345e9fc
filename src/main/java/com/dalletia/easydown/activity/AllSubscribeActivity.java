package com.dalletia.easydown.activity;

import android.os.Bundle;

import com.dalletia.easydown.databinding.ActivityAllSubscribeBinding;

/**
 * Lists every subscribed channel with a sort spinner.
 */
public class AllSubscribeActivity extends EnActivity {
    public ActivityAllSubscribeBinding binding;
    /**
     * Set once the user touches the sort spinner, so that only a selection made by the user
     * counts as a sort change.
     */
    public boolean sortChangeRequested = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAllSubscribeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.spinner.setOnTouchListener(new ActivityTouchListener(this, 0));
    }
}
