/*
 * A RecyclerView adapter for the rows of the video-complete dialog. Each holder keeps the row's
 * title TextView, which is looked up once when the holder is created.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.VH> {
    public interface OnItemClickListener {

    }

    public int pendingPosition;

    @NonNull
    @Override
    public DialogListAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_video_complete_dialog_item, parent, false);

        // The title view is cached on the holder here, so later code does not repeat findViewById.
        VH holder = new VH(view);
        holder.titleView = view.findViewById(R.id.video_item_title);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DialogListAdapter.VH holder, int position) {
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        throw new NullPointerException();
    }

    /**
     * titleView is filled in by onCreateViewHolder rather than by this constructor.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public TextView titleView;

        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
