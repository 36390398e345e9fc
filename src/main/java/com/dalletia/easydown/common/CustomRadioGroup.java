/*
 * Vertical radio-button list built from RadioItem entries: each item becomes one inflated row with
 * a title, an optional subtitle and a checked or unchecked icon on the left, on the right or on
 * neither side, chosen by layoutMode. Selection is held only as selectedIndex, and each row's
 * click goes to a RadioItemClickListener given this group and the row position. Style setters
 * change the public fields and restyle the existing rows in place. setItems and setLayoutMode
 * remove every row and rebuild them, so child order matches items order. Every row layout must
 * provide the title, sub_title, content, iv_left and iv_right ids, because title and content are
 * used without null checks.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalletia.easydown.R;
import com.dalletia.easydown.model.RadioItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CustomRadioGroup extends LinearLayout {
    public final ArrayList<RadioItem> items = new ArrayList<>();

    /**
     * -1 means nothing is selected; any value outside 0..items.size()-1 leaves every icon
     * unchecked and makes getSelectedValue return null.
     */
    public int selectedIndex = -1;
    public int textColor = Color.BLACK;
    public int subTextColor = Color.BLACK;
    public float textSize = 16;
    public float subTextSize = 12;
    public int itemGravity = Gravity.CENTER_VERTICAL;
    /**
     * These two resources are swapped on the visible icon side by updateSelectionIcons.
     */
    public int checkedIconRes  = R.drawable.ic_radio_checked;
    public int uncheckedIconRes = R.drawable.ic_radio_unchecked;
    public LayoutMode layoutMode = LayoutMode.RIGHT_IMAGE;
    /**
     * Stored already converted to pixels and used as each row's bottom margin, both on rebuild and
     * by setItemSpacing.
     */
    public int itemSpacing = 0; // px单位
    public final HashSet titles = new HashSet<>();

    public enum LayoutMode {
        NONE,
        LEFT_IMAGE,
        RIGHT_IMAGE
    }

    public interface OnSelectedListener {
        void onItemSelected(int position);
    }

    public OnSelectedListener selectedListener;

    /**
     * Replaces the Color.BLACK field defaults with colour resources, so text colours come from
     * resources until setTextColor or setSubTextColor is called.
     */
    public CustomRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 获取默认颜色
        textColor = ContextCompat.getColor(context, R.color.select_text_active);
        subTextColor = ContextCompat.getColor(context, R.color.radio_sub_text);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTextStyles();
    }

    public void setSubTextColor(int color) {
        this.subTextColor = color;
        updateTextStyles();
    }

    public void setTextSize(float textSizeSp) {
        this.textSize = textSizeSp;
        updateTextStyles();
    }

    public void setSubTextSize(float textSizeSp) {
        this.subTextSize = textSizeSp;
        updateTextStyles();
    }

    public void setItemGravity(int gravity) {
        this.itemGravity = gravity;
        updateTextStyles();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the item's title, so setSelectedByValue is its inverse.
     */
    public String getSelectedValue() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex).title : null;
    }

    public void setItemSpacing(int spacingDp) {
        // dp to px using screen density, e.g. 8 dp at density 2.75 gives (int) 22.0 = 22 px.
        itemSpacing = (int)(spacingDp * getResources().getDisplayMetrics().density);
        // Existing rows are not rebuilt here, so their margins are patched in place.
        for(int i = 0;i<getChildCount();i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams)child.getLayoutParams();
            params.bottomMargin = itemSpacing;
            child.setLayoutParams(params);
        }
    }

    /**
     * selectedIndex is left unchanged, so after a new list it may point to a different item or lie
     * out of range.
     */
    public void setItems(List<RadioItem> inputItems) {
        items.clear();
        items.addAll(inputItems);
        buildItemViews();
    }

    public void setLayoutMode(LayoutMode mode) {
        this.layoutMode = mode;
        buildItemViews();
    }

    /**
     * Restyles rows without rebuilding them, so click listeners and the selection survive.
     */
    public final void updateTextStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            View layout = getChildAt(i);
            TextView tv = layout.findViewById(R.id.title);
            TextView stv = layout.findViewById(R.id.sub_title);
            LinearLayout contentLayout = layout.findViewById(R.id.content);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if(stv != null) {
                stv.setTextColor(subTextColor);
                stv.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTextSize);
            }
            contentLayout.setGravity(itemGravity);
        }
        updateSelectionIcons();
    }

    public final void buildItemViews() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < items.size(); i++) {
            // Inflated with attachToRoot false so the fresh LayoutParams set below decide width
            // and spacing.
            View layout = inflater.inflate(R.layout.item_radio_option, this, false);
            TextView tv = layout.findViewById(R.id.title);
            TextView stv = layout.findViewById(R.id.sub_title);
            ImageView ivLeft = layout.findViewById(R.id.iv_left);
            ImageView ivRight = layout.findViewById(R.id.iv_right);
            LinearLayout contentLayout = layout.findViewById(R.id.content);
            tv.setText(items.get(i).title);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // TextUtils.isEmpty treats null and "" alike, so either hides the subtitle.
            if(TextUtils.isEmpty(items.get(i).subTitle)) {
                stv.setVisibility(GONE);
            } else {
                stv.setVisibility(VISIBLE);
                stv.setText(items.get(i).subTitle);
                stv.setTextColor(subTextColor);
                stv.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTextSize);
            }
            contentLayout.setGravity(itemGravity);

            if(layoutMode == LayoutMode.LEFT_IMAGE) {
                ivLeft.setVisibility(VISIBLE);
                ivRight.setVisibility(GONE);
            } else if (layoutMode == LayoutMode.RIGHT_IMAGE) {
                ivLeft.setVisibility(GONE);
                ivRight.setVisibility(VISIBLE);
            } else {
                ivLeft.setVisibility(GONE);
                ivRight.setVisibility(GONE);
            }

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = itemSpacing;
            layout.setLayoutParams(params);
            // The loop index is baked into the listener, so rows must be rebuilt whenever the item
            // order changes.
            layout.setOnClickListener(new RadioItemClickListener(this, i));
            addView(layout);
        }
        // Applies a selection made before the items were set to the new rows.
        updateSelectionIcons();
    }

    /**
     * In NONE mode the right icon still gets its image but stays hidden, since buildItemViews set
     * it GONE.
     */
    public final void updateSelectionIcons() {
        for (int i = 0; i < getChildCount(); i++) {
            View layout = getChildAt(i);
            ImageView ivLeft = layout.findViewById(R.id.iv_left);
            ImageView ivRight = layout.findViewById(R.id.iv_right);
            boolean isChecked = (i == selectedIndex);
            if(layoutMode == LayoutMode.LEFT_IMAGE) {
                ivLeft.setImageResource(isChecked ? checkedIconRes : uncheckedIconRes);
            } else {
                ivRight.setImageResource(isChecked ? checkedIconRes : uncheckedIconRes);
            }
        }
    }

    /**
     * No range check and no listener call; passing -1 clears the checked icon.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        updateSelectionIcons();
    }

    public void setSelectedByValue(String targetValue) {
        if (targetValue == null) {
            return;
        }
        // The first title match wins when titles repeat; no match leaves the selection as it was.
        for (int i = 0; i < items.size(); i++) {
            if (targetValue.equals(items.get(i).title)) {
                setSelectedIndex(i);
                break;
            }
        }
    }
}
