/*
 * Shows a row of tab labels in a RecyclerView. Position 0 uses its own layout and sends its clicks
 * to OnTabClickListener.onFirstTabClick, and every later position shows its label either
 * highlighted or plain. The tab list, context and listener are passed in through the constructor.
 * selectedPosition is the one piece of mutable state, and it decides which normal tab is drawn
 * highlighted. Normal-tab child views are looked up once in onCreateViewHolder and filled in
 * onBindViewHolder, which hands click handling to HomeTabClickListener.
 */
package com.dalletia.easydown.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import java.util.ArrayList;

public class HomeTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Raw list whose elements are cast to String at bind time, so a non-String element throws
     * ClassCastException there.
     */
    public final ArrayList tabs;
    public final Context context;
    /**
     * Compared only in onBindViewHolder, so after it changes, the affected rows must be rebound
     * before the highlight moves.
     */
    public int selectedPosition = 1;
    public final OnTabClickListener listener;

    public HomeTabAdapter(
            FragmentActivity context, ArrayList tabs, OnTabClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;

        // Index 0 is the first-type tab, which is never highlighted, so selection starts on index
        // 1 when such a tab exists and falls back to 0 with one tab or none; tabs must be non-null
        // here because size() is called on it.
        if (tabs.size() > 1) {
            selectedPosition = 1;
        } else {
            selectedPosition = 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the first-tab layout; every other index, including 1, gets the
        // normal layout.
        return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String tabName = (String) tabs.get(position);
        // A null or empty name skips all binding, so a recycled view keeps the text, colours and
        // click listener from its last bind.
        if (!TextUtils.isEmpty(tabName)) {
            // The first tab shows no label from the list, and with a null listener its click does
            // nothing.
            if (holder instanceof FirstTabViewHolder) {
                holder.itemView.setOnClickListener(
                        v -> {
                            if (listener != null) listener.onFirstTabClick();
                        });
            } else if (holder instanceof NormalTabViewHolder) {
                NormalTabViewHolder normal = (NormalTabViewHolder) holder;
                LinearLayout container = normal.container;
                TextView title = normal.title;
                title.setText(tabName);
                // The highlight is decided here at bind time: the selected index gets the primary
                // rounded background with white text, and any other index gets the grey background
                // with dark text.
                if (position == selectedPosition) {
                    container.setBackgroundResource(R.drawable.bg_primary_radius_20);
                    title.setTextColor(ContextCompat.getColor(context, R.color.white_1));
                } else {
                    container.setBackgroundResource(R.drawable.bg_ebebeb_20_radius);
                    title.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                }
                // A new listener is built on each bind, carrying this adapter, the holder and the
                // position that was just bound.
                holder.itemView.setOnClickListener(
                        new HomeTabClickListener(this, holder, position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FIRST) {
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab_first, parent, false);
            return new FirstTabViewHolder(v);
        } else {
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab_normal, parent, false);

            // title and container are looked up once per holder; onBindViewHolder dereferences
            // both without a null check.
            NormalTabViewHolder h = new NormalTabViewHolder(v);
            h.title = v.findViewById(R.id.textView_title);
            h.container = v.findViewById(R.id.layout_bottom);
            return h;
        }
    }

    public interface OnTabClickListener {
        void onFirstTabClick();

        void onTabSelected(int position);
    }

    public static class FirstTabViewHolder extends RecyclerView.ViewHolder {
        public FirstTabViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NormalTabViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public NormalTabViewHolder(View v) {
            super(v);
        }
    }
}
