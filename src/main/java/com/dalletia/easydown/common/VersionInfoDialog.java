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

import com.dalletia.easydown.databinding.VersionInfoDialogBinding;

/**
 * Update prompt. initViews must run first, because setVersionInfo, setListeners and show use
 * dialog and binding.
 */
public class VersionInfoDialog {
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

        View root = dialog.getLayoutInflater().inflate(2131558641, null, false);

        // Binds the layout's views by hand; the first missing view ends up in the exception below
        int missingId = 2131361928;
        bind: {
            LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(root, 2131361928);
            if (buttonContainer == null) break bind;
            missingId = 2131361949;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(root, 2131361949);
            if (closeButton == null) break bind;
            missingId = 2131361965;
            TextView laterButton = (TextView) ViewBindings.findChildViewById(root, 2131361965);
            if (laterButton == null) break bind;
            missingId = 2131361985;
            TextView updateButton = (TextView) ViewBindings.findChildViewById(root, 2131361985);
            if (updateButton == null) break bind;
            missingId = 2131362020;
            LinearLayout optionalLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131362020);
            if (optionalLayout == null) break bind;
            missingId = 2131362021;
            ImageView optionalIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362021);
            if (optionalIcon == null) break bind;
            missingId = 2131362063;
            TextView currentVersionText = (TextView) ViewBindings.findChildViewById(root, 2131362063);
            if (currentVersionText == null) break bind;
            missingId = 2131362098;
            View optionalDivider = ViewBindings.findChildViewById(root, 2131362098);
            if (optionalDivider == null) break bind;
            missingId = 2131362290;
            // These views must exist for binding to succeed, but they are not kept in the binding.
            if ((TextView) ViewBindings.findChildViewById(root, 2131362290) == null) break bind;
            missingId = 2131362291;
            if ((TextView) ViewBindings.findChildViewById(root, 2131362291) == null) break bind;
            missingId = 2131362416;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, 2131362416);
            if (descriptionText == null) break bind;
            missingId = 2131362579;
            TextView latestVersionText = (TextView) ViewBindings.findChildViewById(root, 2131362579);
            if (latestVersionText == null) break bind;
            missingId = 2131362611;
            if ((ScrollView) ViewBindings.findChildViewById(root, 2131362611) == null) break bind;
            missingId = 2131362716;
            TextView updateTypeText = (TextView) ViewBindings.findChildViewById(root, 2131362716);
            if (updateTypeText == null) break bind;
            missingId = 2131362834;
            if ((ImageView) ViewBindings.findChildViewById(root, 2131362834) == null) break bind;
            missingId = 2131362911;
            if ((LinearLayout) ViewBindings.findChildViewById(root, 2131362911) == null) break bind;

            // The cast requires the layout root to be a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new VersionInfoDialogBinding(rootLayout, buttonContainer, closeButton, laterButton, updateButton,
                    optionalLayout, optionalIcon, currentVersionText, optionalDivider, descriptionText,
                    latestVersionText, updateTypeText);
            dialog.setContentView(rootLayout); dialog.setCancelable(true);

            if(dialog.getWindow() != null){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The dialog spans the full display width.
                dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * updateType is matched exactly against "FORCE" and "OPTIONAL". null or any other value hides
     * the label but keeps its space (INVISIBLE).
     */
    public void setVersionInfo(String latestVersion, String releaseNotes, String updateType, boolean hasLaterButton){
        binding.currentVersionText.setText("v1.0.8"); binding.latestVersionText.setText("v" + latestVersion); binding.descriptionText.setText(releaseNotes);

        boolean isForceUpdate = "FORCE".equals(updateType); boolean isOptionalUpdate = "OPTIONAL".equals(updateType);

        if(isForceUpdate){
            binding.updateTypeText.setText(context.getString(2131886778));  binding.updateTypeText.setVisibility(View.VISIBLE);
        }else if(isOptionalUpdate){
            binding.updateTypeText.setText(context.getString(2131886779)); binding.updateTypeText.setVisibility(View.VISIBLE);
        }else{
            binding.updateTypeText.setVisibility(View.INVISIBLE);
        }

        // Without the later-button flag, the label is removed from the layout for any update type.
        if(!hasLaterButton){
            binding.updateTypeText.setVisibility(View.GONE);
        }
        binding.updateButton.setText(context.getString(2131886777));

        // A forced update hides "later". weightSum 1 and a zero left margin let the update button
        // fill the row. The cast assumes MarginLayoutParams.
        if(isForceUpdate){
            binding.laterButton.setVisibility(View.GONE); binding.buttonContainer.setWeightSum(1.0f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.updateButton.getLayoutParams();
            params.leftMargin = 0;binding.updateButton.setLayoutParams(params);
            dialog.setCancelable(false);
        }else{
            binding.laterButton.setVisibility(View.VISIBLE); binding.laterButton.setText(context.getString(2131886572));

            // In the non-forced case the dialog stays cancellable, as set in initViews, unless
            // hasLaterButton is true.
            if(hasLaterButton){
                dialog.setCancelable(false);
            }
        }
        // The optional section shows only when both hasLaterButton and an OPTIONAL type apply.
        if(hasLaterButton && isOptionalUpdate){
            binding.optionalDivider.setVisibility(View.VISIBLE);
            binding.optionalLayout.setVisibility(View.VISIBLE);
        }else{
            binding.optionalDivider.setVisibility(View.GONE);
            binding.optionalLayout.setVisibility(View.GONE);
        }
    }

    public void setListeners(VersionInfoDialog.OnDialogClickListener listener){
        this.listener = listener;
        binding.laterButton.setOnClickListener(new VersionInfoDialogButtonClickListener(this, listener, 0));
        binding.updateButton.setOnClickListener(new VersionInfoDialogButtonClickListener(this, listener, 1));
        binding.closeButton.setOnClickListener(new DialogDismissClickListener(this, 7));
    }
    public void show(){
        // Showing on a finishing or destroyed activity is skipped. Any exception from show() is
        // printed, and the caller never sees it.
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
