/*
 * Builds the first-run welcome screen: it inflates the layout, binds its views by hand, highlights
 * annotated words in the welcome message, picks a language- and theme-specific onboarding image,
 * and wires a button that records the first-launch flag and opens MainActivity, forwarding any
 * deep link from the launching intent. View binding fails fast with a NullPointerException naming
 * the first required view that is missing.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.ActivityWelcomeBinding;

public class WelcomeActivity extends EnActivity {
    public ActivityWelcomeBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();

        // Inflated without a parent so that the root view can be set directly as the content view
        // after binding.
        View view = layoutInflater.inflate(R.layout.activity_welcome, null, false);
        // id always holds the view being looked up, so when a check fails the exception below
        // names exactly that view.
        int id = R.id.skip_button;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.skip_button);
        if (titleText != null) {
                id = R.id.welcome_banner_image;
                // welcome_banner_image must exist for binding to succeed, but only its presence is
                // checked; it is not passed to the binding.
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.welcome_banner_image)) != null) {
                    id = R.id.welcome_foreground_image;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.welcome_foreground_image);
                    if (imageView != null) {
                         id = R.id.welcome_text;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, R.id.welcome_text);
                        if (subtitleText != null) {
                            id = R.id.welcome_title;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.welcome_title)) != null) {
                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                this.binding = new ActivityWelcomeBinding(rootLayout, titleText, imageView, subtitleText);
                                setContentView(rootLayout);

                                Common.setViewFocusable(binding.rootLayout, true);
                                CharSequence text = getText(R.string.welcome_message);
                                SpannableString spannableString = new SpannableString(text);
                                // getSpans returns the Annotation spans carried by the string
                                // resource's markup; only those whose value is highlight get
                                // recolored, keeping their original start and end.
                                Annotation[] annotations = (Annotation[]) spannableString.getSpans(0, spannableString.length(), Annotation.class);
                                int length = annotations.length;
                                int length2 = annotations.length;
                                // Color every span annotated as "highlight" in the welcome text.
                                for (int i = 0; i < length2; i++) {
                                    Annotation annotation = annotations[i];
                                    annotation.getValue();

                                    if ("highlight".equals(annotation.getValue())) {
                                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.mainColor)), spannableString.getSpanStart(annotation), spannableString.getSpanEnd(annotation), 33);
                                    }
                                }

                                binding.subtitleText.setText(spannableString);

                                // Pick the onboarding image for the current language and theme.
                                String[] LANG_SUFFIX = {"", "ko", "en", "jp", "tw"};
                                int language = EzDownPreference.detectLanguage(this);
                                // Indexes 0 to 4 map into the suffix table and anything else falls
                                // back to ko. Example: language 2 with theme 1 gives
                                // img_onbd_main_en_dark; language 9 with theme 0 gives
                                // img_onbd_main_ko_light.
                                String langCode = (language >= 0 && language < 5) ? LANG_SUFFIX[language] : "ko";
                                String theme = EzDownPreference.getTheme(this) == 1 ? "dark" : "light";
                                String imageName = "img_onbd_main_" + langCode + "_" + theme;

                                // getIdentifier returns 0 when no drawable has that name, in which
                                // case the image view keeps its layout default.
                                int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                                if (resId != 0) {
                                    binding.imageView.setImageResource(resId);
                                }

                                binding.titleText.setOnClickListener(new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
        WelcomeActivity activity = WelcomeActivity.this;
        // Writes true under KEY_IS_FIRST_LAUNCH before MainActivity starts.
        EzDownPreference.putBoolean(activity, "KEY_IS_FIRST_LAUNCH", true);
        // The deep link extra is parsed and re-serialized into the new intent, so MainActivity
        // receives it under the same key; without the extra none is added.
        String stringExtra = activity.getIntent().getStringExtra("airbridge_deeplink_uri");
        Uri uri = null;
        if (stringExtra != null) {
                                                            uri = Uri.parse(stringExtra);
                                                        }

                                                        Intent intent = new Intent(activity, MainActivity.class);
                                                        if (uri != null) {
                                                            intent.putExtra("airbridge_deeplink_uri", uri.toString());
                                                        }
                                                        activity.startActivity(intent);
                                                        // finish removes the welcome screen, so Back from
                                                        // MainActivity does not return here.
                                                        activity.finish();
                                                        return;
                                                    }
                                });
                                return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the remembered id into
        // its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
