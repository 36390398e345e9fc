/*
 * Lists version history entries, each row showing the version, an optional release date and
 * release notes. The list is passed in once, and each element is cast to
 * AppConfigResponse.HistoryItem when bound. On each bind, dateView receives the version,
 * versionCodeView the date and versionNameView the notes.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.VersionInfoItemBinding;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VersionInfoAdapter extends RecyclerView.Adapter<VersionInfoAdapter.VH> {

    /**
     * Keeps the reference the caller passed without copying it, so later changes to that list
     * appear only after the caller notifies the adapter.
     */
    public final List versions;
    /**
     * Formats the date as a four-digit year, a month and a day separated by dots, using the
     * device's default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public VersionInfoAdapter(List versions) {
        this.versions = versions;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final VersionInfoItemBinding binding;

        public VH(VersionInfoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public VersionInfoAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.version_info_item, parent, false);
        // id tracks the view being looked up, so the exception names the first one missing.
        int id = R.id.version_name_view;
        TextView versionNameView = (TextView) ViewBindings.findChildViewById(view, R.id.version_name_view);
        if (versionNameView != null) {
            id = R.id.version_code_view;
            TextView versionCodeView = (TextView) ViewBindings.findChildViewById(view, R.id.version_code_view);
            if (versionCodeView != null) {
                id = R.id.date_view;
                TextView dateView = (TextView) ViewBindings.findChildViewById(view, R.id.date_view);
                if (dateView != null) {
                    return new VersionInfoAdapter.VH(new VersionInfoItemBinding((ConstraintLayout) view, versionNameView,
                            versionCodeView, dateView));
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public int getItemCount() {
        return versions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VersionInfoAdapter.VH holder, int position) {
        AppConfigResponse.HistoryItem versionInfo = (AppConfigResponse.HistoryItem) versions.get(position);
        final VersionInfoItemBinding binding1 = holder.binding;
        // A version of 1.2 is shown as v1.2.
        binding1.dateView.setText("v" + versionInfo.version);
        // release_date is treated as seconds and multiplied by 1000 to get the milliseconds Date
        // expects; zero or less hides the date view with GONE so its space collapses.
        if (versionInfo.release_date > 0) {
            binding1.versionCodeView.setText(dateFormat.format(new Date((long) (versionInfo.release_date * 1000.0))));
            binding1.versionCodeView.setVisibility(View.VISIBLE);
        } else {
            binding1.versionCodeView.setVisibility(View.GONE);
        }

        String text = versionInfo.release_content;
        if (text != null) {
            // The notes hold newlines as literal backslash sequences; the backslash-r-backslash-n
            // pair is replaced before backslash-n alone, because the other order would leave a
            // literal backslash-r in front of each newline.
            text = text.replace("\\r\\n", "\n").replace("\\n", "\n");
        } else {
            // A null note becomes empty text, so a recycled row does not keep the previous entry's
            // notes.
            text = "";
        }
        binding1.versionNameView.setText(text);
    }
}
