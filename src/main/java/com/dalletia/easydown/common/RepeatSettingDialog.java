/*
 * Shows a dialog where the user sets a repeat count from 1 to 100 for each item in a list, then
 * confirms. Each row shows a title, a round thumbnail and an editable count. Typing, focus changes
 * and the minus and plus buttons all work on the caller's counts array itself. The confirm
 * button's listener gets that same array. The title and thumbnail lists are read at each index of
 * counts, so they must be at least as long.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dalletia.easydown.R;

import java.util.ArrayList;

public class RepeatSettingDialog {

    public static void showRepeatDialog(
            Context context,
            ArrayList<String> titleList,
            ArrayList<String> thumbnailList,
            int[] counts,
            OnConfirmListener listener
    ) {
        // Nothing is shown for a finishing or destroyed activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repeat_setting, null);
        dialog.setContentView(view);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 320 dp wide; height follows the content.
            window.setLayout((int) Common.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View btnToggle = view.findViewById(R.id.btn_toggle);
        View llToggleKaraoke = view.findViewById(R.id.tv_toggle_karaoke);
        View llToggleKaraoke2 = view.findViewById(R.id.tv_toggle_karaoke_2);

        // The last argument selects toggle behaviour in the shared click-listener class, which
        // handles confirm when given 1.
        btnToggle.setOnClickListener(new ToggleOrConfirmClickListener(llToggleKaraoke, llToggleKaraoke2, btnToggle, 0));

        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(context));
        int length = counts.length;
        // Show at most about four rows of 52dp each
        float rvHeightDp = length <= 4 ? length : 4.2f;
        // Up to four items, the list is exactly that many 52 dp rows; past four it is 4.2 rows
        // (218.4 dp), so a sliver of the fifth row shows that it scrolls. Three items give 156 dp,
        // and zero items give a height of 0.
        int rvHeightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rvHeightDp * 52, context.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = rv.getLayoutParams();
        params.height = rvHeightPx;
        rv.setLayoutParams(params);

        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // These fields point at the caller's lists and array without copying, so writes to
            // repeatCounts change the caller's counts.
            private final ArrayList<String> titles = titleList;
            private final int[] repeatCounts = counts;
            private final ArrayList<String> thumbnails = thumbnailList;

            @NonNull
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_repeat_setting, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView thumbnail = holder.itemView.findViewById(R.id.iv_thumbnail);
                TextView title = holder.itemView.findViewById(R.id.tv_title);
                EditText count = holder.itemView.findViewById(R.id.tv_count);
                View btnMinus = holder.itemView.findViewById(R.id.btn_minus);
                View btnPlus = holder.itemView.findViewById(R.id.btn_plus);

                title.setText(this.titles.get(position));

                count.setText(String.valueOf(this.repeatCounts[position]));
                // Puts the cursor after the current number so typing continues from its end.
                count.setSelection(count.getText().length());

                String thumbnailUrl = this.thumbnails.get(position);
                // With no url, any load still tied to this recycled ImageView is cleared before
                // the placeholder is set, so an earlier request cannot overwrite it.
                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    RequestBuilder<Drawable> builder = Glide.with(thumbnail.getContext())
                            .load(thumbnailUrl);

                    // CenterCrop fills the square first, then CircleCrop cuts it round.
                    builder.transform(new CenterCrop(), new CircleCrop())
                            .into(thumbnail);
                } else {
                    Glide.with(thumbnail.getContext()).clear(thumbnail);
                    thumbnail.setImageResource(R.drawable.ic_thumbnail_placeholder);
                }

                // The watcher is kept in the view's tag so a rebind can remove the earlier one;
                // without this a recycled row would pile up watchers.
                TextWatcher oldWatcher = (TextWatcher) count.getTag(R.id.tv_count);
                if (oldWatcher != null) {
                    count.removeTextChangedListener(oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public final void afterTextChanged(Editable s) {
                        // Reads the holder's live position; NO_POSITION, during removal or a
                        // pending update, skips the write.
                        int pos = holder.getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            String str = s.toString().trim();
                            if (!str.isEmpty()) {
                                try {
                                    int value = Integer.parseInt(str);
                                    // Clamped to 1..100: 250 stores 100, while 0 or -3 store 1.
                                    // Empty text, or anything parseInt rejects (including numbers
                                    // beyond int range), leaves the stored count unchanged, and
                                    // the field text is not corrected here.
                                    repeatCounts[pos] = Math.max(1, Math.min(100, value));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                };
                count.addTextChangedListener(watcher);
                count.setTag(R.id.tv_count, watcher);
                // Focus changes and the minus and plus buttons get the same holder, field and
                // array; the final 0 or 1 tells minus from plus.
                count.setOnFocusChangeListener(new QuantityFocusChangeListener(holder, count, this.repeatCounts));
                btnMinus.setOnClickListener(new QuantityStepClickListener(holder, this.repeatCounts, count, 0));
                btnPlus.setOnClickListener(new QuantityStepClickListener(holder, this.repeatCounts, count, 1));
            }

            @Override
            public final int getItemCount() {
                // The row count comes from counts alone.
                return this.repeatCounts.length;
            }
        });

        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        // Confirm gets the dialog, the listener and the same counts array that the rows edit.
        btnConfirm.setOnClickListener(new ToggleOrConfirmClickListener(dialog, listener, counts, 1));

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that receives the counts array.
     */
    public interface OnConfirmListener {
        void onConfirm(int[] repeatCounts);
    }
}
