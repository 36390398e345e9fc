package com.dalletia.easydown.activity;

import android.os.Bundle;

import com.dalletia.easydown.databinding.ActivityAddPlaylistBinding;

/**
 * Shown instead of the player while the downloaded-video playlist is empty. Tapping its text
 * returns RESULT_OK, and the caller then opens the library so that videos can be added.
 */
public class AddPlayListActivity extends EnActivity {
    public ActivityAddPlaylistBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddPlaylistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.textView.setOnClickListener(new ActivityClickListener(this, 0));
    }
}
