/*
 * Shows an app-update prompt in a plain Dialog. Callers run initViews first, which inflates and
 * binds the layout and sizes the window. Next come setVersionInfo and setListeners, which both
 * read binding, and finally show. Calling any of these before initViews leaves binding and dialog
 * null. setVersionInfo uses the update type and hasLaterButton to decide which buttons, labels and
 * optional section appear, and whether back press or outside touch can dismiss the dialog. Taps go
 * to VersionInfoDialogButtonClickListener and DialogDismissClickListener, each given this dialog
 * and a numeric code.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.VersionInfoDialogBinding;

public class VersionInfoDialog {
    /**
     * Callbacks for the two action buttons, passed on in setListeners.
     */
    public interface OnDialogClickListener {
        void onUpdate();
        void onLater();
    }
    public final Context context;
    public VersionInfoDialogBinding binding; public Dialog dialog;
    public OnDialogClickListener listener;

    public VersionInfoDialog(Context context){
        this.context = context;
    }
    public void initViews(){
        dialog = new Dialog(context); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = dialog.getLayoutInflater().inflate(R.layout.version_info_dialog, null, false);

        // Binds the layout's views by hand; the first missing view ends up in the exception below
        int missingId = R.id.bottom_action_layout;
        bind: {
            LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bottom_action_layout);
            if (buttonContainer == null) break bind;
            missingId = R.id.close_button;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(root, R.id.close_button);
            if (closeButton == null) break bind;
            missingId = R.id.left_button;
            TextView laterButton = (TextView) ViewBindings.findChildViewById(root, R.id.left_button);
            if (laterButton == null) break bind;
            missingId = R.id.right_button;
            TextView updateButton = (TextView) ViewBindings.findChildViewById(root, R.id.right_button);
            if (updateButton == null) break bind;
            missingId = R.id.optional_layout;
            LinearLayout optionalLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.optional_layout);
            if (optionalLayout == null) break bind;
            missingId = R.id.optional_icon;
            ImageView optionalIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.optional_icon);
            if (optionalIcon == null) break bind;
            missingId = R.id.current_version_text;
            TextView currentVersionText = (TextView) ViewBindings.findChildViewById(root, R.id.current_version_text);
            if (currentVersionText == null) break bind;
            missingId = R.id.divider;
            View optionalDivider = ViewBindings.findChildViewById(root, R.id.divider);
            if (optionalDivider == null) break bind;
            missingId = R.id.version_info_text_view_1;
            // Some views, such as this one, are only checked for presence and are not passed into
            // the binding, yet a missing one still ends in the exception.
            if ((TextView) ViewBindings.findChildViewById(root, R.id.version_info_text_view_1) == null) break bind;
            missingId = R.id.version_info_text_view_2;
            if ((TextView) ViewBindings.findChildViewById(root, R.id.version_info_text_view_2) == null) break bind;
            missingId = R.id.description_text;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, R.id.description_text);
            if (descriptionText == null) break bind;
            missingId = R.id.latest_version_text;
            TextView latestVersionText = (TextView) ViewBindings.findChildViewById(root, R.id.latest_version_text);
            if (latestVersionText == null) break bind;
            missingId = R.id.scroll_view;
            if ((ScrollView) ViewBindings.findChildViewById(root, R.id.scroll_view) == null) break bind;
            missingId = R.id.update_type_text;
            TextView updateTypeText = (TextView) ViewBindings.findChildViewById(root, R.id.update_type_text);
            if (updateTypeText == null) break bind;
            missingId = R.id.edit_icon;
            if ((ImageView) ViewBindings.findChildViewById(root, R.id.edit_icon) == null) break bind;
            missingId = R.id.version_info_linear_layout_1;
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.version_info_linear_layout_1) == null) break bind;

            LinearLayout rootLayout = (LinearLayout) root;
            binding = new VersionInfoDialogBinding(rootLayout, buttonContainer, closeButton, laterButton, updateButton,
                    optionalLayout, optionalIcon, currentVersionText, optionalDivider, descriptionText,
                    latestVersionText, updateTypeText);
            dialog.setContentView(rootLayout); dialog.setCancelable(true);

            if(dialog.getWindow() != null){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Makes the dialog as wide as the display in pixels and leaves the height to the
                // content.
                dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public void setVersionInfo(String latestVersion, String releaseNotes, String updateType, boolean hasLaterButton){
        // The current version label is a fixed literal, while the latest version gets a "v"
        // prefix, so "1.2.0" shows as "v1.2.0".
        binding.currentVersionText.setText("v1.0.8"); binding.latestVersionText.setText("v" + latestVersion); binding.descriptionText.setText(releaseNotes);

        // Calling equals on the constants means a null updateType simply matches neither; any
        // other value hides the label but keeps its space.
        boolean isForceUpdate = "FORCE".equals(updateType); boolean isOptionalUpdate = "OPTIONAL".equals(updateType);

        if(isForceUpdate){
            binding.updateTypeText.setText(context.getString(R.string.update_required));  binding.updateTypeText.setVisibility(View.VISIBLE);
        }else if(isOptionalUpdate){
            binding.updateTypeText.setText(context.getString(R.string.update_optional)); binding.updateTypeText.setVisibility(View.VISIBLE);
        }else{
            binding.updateTypeText.setVisibility(View.INVISIBLE);
        }

        // Runs after the type branch, so without a later button the label is removed from layout
        // even for FORCE or OPTIONAL.
        if(!hasLaterButton){
            binding.updateTypeText.setVisibility(View.GONE);
        }
        binding.updateButton.setText(context.getString(R.string.update_now));

        // A forced update hides the later button, sets the container's weight sum to 1 and clears
        // the update button's left margin so it fills the row alone, and it blocks dismissal.
        if(isForceUpdate){
            binding.laterButton.setVisibility(View.GONE); binding.buttonContainer.setWeightSum(1.0f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.updateButton.getLayoutParams();
            params.leftMargin = 0;binding.updateButton.setLayoutParams(params);
            dialog.setCancelable(false);
        }else{
            binding.laterButton.setVisibility(View.VISIBLE); binding.laterButton.setText(context.getString(R.string.update_later));

            // For non-forced updates the dialog stays cancelable, as set in initViews, unless
            // hasLaterButton is true; for example, OPTIONAL with hasLaterButton false shows both
            // buttons and a back press can dismiss it.
            if(hasLaterButton){
                dialog.setCancelable(false);
            }
        }
        // The optional section and its divider appear only for an OPTIONAL update with
        // hasLaterButton set, never for FORCE.
        if(hasLaterButton && isOptionalUpdate){
            binding.optionalDivider.setVisibility(View.VISIBLE);
            binding.optionalLayout.setVisibility(View.VISIBLE);
        }else{
            binding.optionalDivider.setVisibility(View.GONE);
            binding.optionalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener and attaches click handlers: the later and update buttons get codes 0
     * and 1 along with the listener, and the close icon gets DialogDismissClickListener with code
     * 7. It must follow initViews.
     */
    public void setListeners(VersionInfoDialog.OnDialogClickListener listener){
        this.listener = listener;
        binding.laterButton.setOnClickListener(new VersionInfoDialogButtonClickListener(this, listener, 0));
        binding.updateButton.setOnClickListener(new VersionInfoDialogButtonClickListener(this, listener, 1));
        binding.closeButton.setOnClickListener(new DialogDismissClickListener(this, 7));
    }
    public void show(){
        // Skips showing when the context is an activity that is finishing or destroyed, so no
        // window is attached to an activity that is going away.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }
        }
        try{
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
