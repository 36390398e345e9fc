/*
 * Screen that takes the user through the notification and overlay permissions and then shows an
 * explanatory dialog. onCreate inflates the layout, checks that the required views exist, builds
 * the binding and wires a click listener on the message text. Two flags record which permission
 * step was left pending when the user went to another screen. onResume reads them on return to
 * pick the next step, and onRequestPermissionsResult continues the chain for request code 2001.
 */
package com.dalletia.easydown.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.databinding.ActivityPermissionBinding;

public class PermissionActivity extends EnActivity {

    public static final int DEFAULT_ARG;

    /**
     * Assigned only at the end of a successful onCreate; it holds just the root layout and the
     * message text.
     */
    public ActivityPermissionBinding binding;

    /**
     * When true, the next onResume clears it and checks the notification permission before moving
     * on to the overlay step.
     */
    public boolean awaitingNotificationPermission = false;
    /**
     * Set immediately before the overlay settings screen opens; the next onResume clears it and
     * shows the dialog without rechecking the overlay permission.
     */
    public boolean awaitingOverlayPermission = false;

    static {
        DEFAULT_ARG = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent and attachToRoot false, the inflated root keeps its own layout params
        // and is attached later by setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_permission, null, false);
        // Each required child view is checked in turn; the id of the first missing one is reported
        int missingId = R.id.permission_linear_layout_1;
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.permission_linear_layout_1) != null) {
            missingId = R.id.permission_linear_layout_2;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.permission_linear_layout_2) != null) {
                missingId = R.id.permission_message_text;
                TextView messageText = (TextView) ViewBindings.findChildViewById(view, R.id.permission_message_text);
                if (messageText != null) {
                    missingId = R.id.version_name_view;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.version_name_view) != null) {
                        missingId = R.id.permission_image_view_1;
                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.permission_image_view_1) != null) {
                            missingId = R.id.message_text;
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.message_text) != null) {
                                // The layout root must be a ConstraintLayout or this cast throws;
                                // the other lookups above only confirm that those views exist.
                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                binding = new ActivityPermissionBinding(rootLayout, messageText);
                                setContentView(rootLayout);
                                Common.setViewFocusable(binding.rootLayout, true);

                                binding.messageText.setOnClickListener(new ActivityClickListener(this, 1));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names that view, e.g. if only
        // message_text is absent, the exception reports R.id.message_text.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showPermissionDialog() {
        // getText keeps the styled spans from the string resource, so any annotation tags survive
        // and can be found below.
        CharSequence text = getResources().getText(R.string.permission_desc);
        SpannableString spannable = new SpannableString(text);
        Annotation[] annotations = spannable.getSpans(0, spannable.length(), Annotation.class);
        for (Annotation annotation : annotations) {
            // Only annotations whose value is "underline" get an UnderlineSpan over the same
            // range; all other annotations are left as they are.
            if ("underline".equals(annotation.getValue())) {
                int start = spannable.getSpanStart(annotation);
                int end = spannable.getSpanEnd(annotation);
                spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        CustomDialog dialog = new CustomDialog(this);
        dialog.show();

        dialog.binding.descriptionText.setVisibility(View.VISIBLE);
        dialog.binding.descriptionText.setText(spannable);

        dialog.setTitleTextSizeDefault();
        dialog.hideMessage();
        dialog.hideLeftButton();
        dialog.setRightButtonText(getString(R.string.ok_text));

        dialog.setRightButtonBackground(R.drawable.dialog_check_btn_bg);
        dialog.setRightButtonTextColor(R.color.app_bg_color);
        dialog.setRightButtonEnabled(true);

        dialog.setClickListener(new PermissionDialogListener(this));

        dialog.showDialog();
    }

    public final void openOverlaySettings() {
        // The "package:" URI opens the overlay settings page for this app instead of the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (awaitingNotificationPermission) {
            awaitingNotificationPermission = false;
            // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it counts as
            // granted and the flow goes straight to the overlay check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if (!Settings.canDrawOverlays(this)) {
                    awaitingOverlayPermission = true;
                    openOverlaySettings();
                } else {
                    showPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result arrives in onRequestPermissionsResult under request code 2001.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2001);
            }
        } else if (awaitingOverlayPermission) {
            awaitingOverlayPermission = false;
            showPermissionDialog();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2001) {
            // grantResults is never read, so the flow moves on to the overlay step whether or not
            // notifications were granted.
            if (!Settings.canDrawOverlays(this)) {
                awaitingOverlayPermission = true;
                openOverlaySettings();
            } else {
                showPermissionDialog();
            }
        }
    }
}
