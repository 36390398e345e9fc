/*
 * Gives typed access to the views of the download settings screen. inflate creates
 * R.layout.fragment_download_settings and passes its root to bind, which looks up forty ids in a
 * fixed order and throws, naming the first one absent. Fourteen of those ids are checked for
 * presence only; the other twenty-six go to the constructor together with the root, which is
 * passed twice. The constructor also finds two more views under the root by itself, outside bind's
 * checks. getRoot returns the root ConstraintLayout.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the download settings screen: the format, resolution and subtitle-language spinners and
 * each option's toggle and label. The root is also kept as containerView.
 */
public final class FragmentDownloadSettingsBinding implements ViewBinding {
    /**
     * The inflated root, checked by the cast in bind to be a ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * Each setting is a pair of views: a TextView label from an id ending in _label and an
     * ImageView toggle from the matching _toggle id. The pairs are audio download, auto subtitle,
     * check saved settings, offline subtitle, series download, download subtitle and wifi only.
     */
    @NonNull
    public final TextView audioDownloadLabel;
    @NonNull
    public final ImageView audioDownloadToggle;
    @NonNull
    public final TextView autoSubtitleLabel;
    @NonNull
    public final ImageView autoSubtitleToggle;
    /**
     * infoIcon is bound from back_icon, while backButton comes from download_settings_back_button.
     * They are two separate ImageViews.
     */
    @NonNull
    public final ImageView infoIcon;
    /**
     * cancelButton comes from left_button and saveButton from right_button.
     */
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final TextView checkSavedSettingsLabel;
    @NonNull
    public final ImageView checkSavedSettingsToggle;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView offlineSubtitleLabel;
    @NonNull
    public final ImageView offlineSubtitleToggle;
    /**
     * Three Spinners are kept: resolutionSpinner, subtitleLanguageSpinner and formatSpinner. The
     * separate language_spinner id is checked but not kept.
     */
    @NonNull
    public final Spinner resolutionSpinner;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView seriesDownloadLabel;
    @NonNull
    public final ImageView seriesDownloadToggle;
    @NonNull
    public final ConstraintLayout containerView;
    @NonNull
    public final LinearLayout subtitleLanguageLayout;
    @NonNull
    public final Spinner subtitleLanguageSpinner;
    @NonNull
    public final TextView downloadSubtitleLabel;
    @NonNull
    public final ImageView downloadSubtitleToggle;
    /**
     * extraIcon and optionRow come from extra_icon and option_row.
     */
    @NonNull
    public final ImageView extraIcon;
    @NonNull
    public final LinearLayout optionRow;
    @NonNull
    public final Spinner formatSpinner;
    @NonNull
    public final TextView wifiOnlyLabel;
    @NonNull
    public final ImageView wifiOnlyToggle;
    /**
     * infoPopup and popupIcon are not constructor parameters. The constructor fills them with
     * findViewById on the root, so they are set on every path.
     */
    @NonNull
    public final LinearLayout infoPopup;
    @NonNull
    public final ImageView popupIcon;

    /**
     * Takes the root twice, as rootView and as containerView. bind passes the same object for
     * both, but a direct caller can pass different ones, and no argument is checked.
     */
    public FragmentDownloadSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView audioDownloadLabel,
            @NonNull ImageView audioDownloadToggle,
            @NonNull TextView autoSubtitleLabel,
            @NonNull ImageView autoSubtitleToggle,
            @NonNull ImageView infoIcon,
            @NonNull TextView cancelButton,
            @NonNull TextView linkText,
            @NonNull TextView saveButton,
            @NonNull TextView checkSavedSettingsLabel,
            @NonNull ImageView checkSavedSettingsToggle,
            @NonNull ImageView backButton,
            @NonNull TextView offlineSubtitleLabel,
            @NonNull ImageView offlineSubtitleToggle,
            @NonNull Spinner resolutionSpinner,
            @NonNull ScrollView scrollView,
            @NonNull TextView seriesDownloadLabel,
            @NonNull ImageView seriesDownloadToggle,
            @NonNull ConstraintLayout containerView,
            @NonNull LinearLayout subtitleLanguageLayout,
            @NonNull Spinner subtitleLanguageSpinner,
            @NonNull TextView downloadSubtitleLabel,
            @NonNull ImageView downloadSubtitleToggle,
            @NonNull ImageView extraIcon,
            @NonNull LinearLayout optionRow,
            @NonNull Spinner formatSpinner,
            @NonNull TextView wifiOnlyLabel,
            @NonNull ImageView wifiOnlyToggle) {
        this.root = rootView;
        this.audioDownloadLabel = audioDownloadLabel;
        this.audioDownloadToggle = audioDownloadToggle;
        this.autoSubtitleLabel = autoSubtitleLabel;
        this.autoSubtitleToggle = autoSubtitleToggle;
        this.infoIcon = infoIcon;
        this.cancelButton = cancelButton;
        this.linkText = linkText;
        this.saveButton = saveButton;
        this.checkSavedSettingsLabel = checkSavedSettingsLabel;
        this.checkSavedSettingsToggle = checkSavedSettingsToggle;
        this.backButton = backButton;
        this.offlineSubtitleLabel = offlineSubtitleLabel;
        this.offlineSubtitleToggle = offlineSubtitleToggle;
        this.resolutionSpinner = resolutionSpinner;
        this.scrollView = scrollView;
        this.seriesDownloadLabel = seriesDownloadLabel;
        this.seriesDownloadToggle = seriesDownloadToggle;
        this.containerView = containerView;
        this.subtitleLanguageLayout = subtitleLanguageLayout;
        this.subtitleLanguageSpinner = subtitleLanguageSpinner;
        this.downloadSubtitleLabel = downloadSubtitleLabel;
        this.downloadSubtitleToggle = downloadSubtitleToggle;
        this.extraIcon = extraIcon;
        this.optionRow = optionRow;
        this.formatSpinner = formatSpinner;
        this.wifiOnlyLabel = wifiOnlyLabel;
        this.wifiOnlyToggle = wifiOnlyToggle;

        // The info popup of the format row and its arrow; looked up by id.
        this.infoPopup = rootView.findViewById(R.id.info_popup);
        // View.findViewById searches rootView and all of its descendants. These two ids are not
        // among bind's checks, so whether they resolve does not affect whether bind throws.
        this.popupIcon = rootView.findViewById(R.id.popup_icon);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the root's layout_ attributes in XML are not applied at inflation.
     */
    @NonNull
    public static FragmentDownloadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached here, because the inflated root is returned only when
        // attachToRoot is false, and bind needs that root.
        View resource = inflater.inflate(R.layout.fragment_download_settings, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * rootView must be the inflated ConstraintLayout root. Each lookup searches the views under it
     * with ViewBindings.findChildViewById, and the block returns only after all forty lookups
     * succeed.
     */
    @NonNull
    public static FragmentDownloadSettingsBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // This is a presence-only check: no field keeps the view, yet if
            // download_settings_linear_layout_1 is missing, bind throws naming it. The same holds
            // for the other eight download_settings_linear_layout ids, language_spinner,
            // bottom_action_layout, speed_label, download_settings_text_view_1 and
            // download_settings_relative_layout_1.
            id = R.id.download_settings_linear_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // language_spinner must exist but is not stored. The language spinner that callers
            // receive is subtitleLanguageSpinner, from subtitle_language_spinner.
            id = R.id.language_spinner;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.audio_download_label;
            TextView audioDownloadLabel = ViewBindings.findChildViewById(rootView, id);
            if (audioDownloadLabel == null) {
                break bind;
            }
            id = R.id.audio_download_toggle;
            ImageView audioDownloadToggle = ViewBindings.findChildViewById(rootView, id);
            if (audioDownloadToggle == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_3;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.auto_subtitle_label;
            TextView autoSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (autoSubtitleLabel == null) {
                break bind;
            }
            id = R.id.auto_subtitle_toggle;
            ImageView autoSubtitleToggle = ViewBindings.findChildViewById(rootView, id);
            if (autoSubtitleToggle == null) {
                break bind;
            }
            id = R.id.bottom_action_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // The view with id back_icon is stored as infoIcon.
            id = R.id.back_icon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break bind;
            }
            id = R.id.left_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break bind;
            }
            id = R.id.link_text;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_4;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.check_saved_settings_label;
            TextView checkSavedSettingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (checkSavedSettingsLabel == null) {
                break bind;
            }
            id = R.id.check_saved_settings_toggle;
            ImageView checkSavedSettingsToggle = ViewBindings.findChildViewById(rootView, id);
            if (checkSavedSettingsToggle == null) {
                break bind;
            }
            // backButton comes from download_settings_back_button, not from back_icon.
            id = R.id.download_settings_back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_5;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.offline_subtitle_label;
            TextView offlineSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (offlineSubtitleLabel == null) {
                break bind;
            }
            id = R.id.offline_subtitle_toggle;
            ImageView offlineSubtitleToggle = ViewBindings.findChildViewById(rootView, id);
            if (offlineSubtitleToggle == null) {
                break bind;
            }
            id = R.id.resolution_spinner;
            Spinner resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (resolutionSpinner == null) {
                break bind;
            }
            // scroll_view is kept as scrollView; nothing in this class acts on it.
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_6;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_7;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.series_download_label;
            TextView seriesDownloadLabel = ViewBindings.findChildViewById(rootView, id);
            if (seriesDownloadLabel == null) {
                break bind;
            }
            id = R.id.series_download_toggle;
            ImageView seriesDownloadToggle = ViewBindings.findChildViewById(rootView, id);
            if (seriesDownloadToggle == null) {
                break bind;
            }
            // speed_label must exist, but no field holds it.
            id = R.id.speed_label;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.subtitle_language_layout;
            LinearLayout subtitleLanguageLayout = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLanguageLayout == null) {
                break bind;
            }
            id = R.id.subtitle_language_spinner;
            Spinner subtitleLanguageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLanguageSpinner == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_8;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.download_subtitle_label;
            TextView downloadSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (downloadSubtitleLabel == null) {
                break bind;
            }
            id = R.id.download_subtitle_toggle;
            ImageView downloadSubtitleToggle = ViewBindings.findChildViewById(rootView, id);
            if (downloadSubtitleToggle == null) {
                break bind;
            }
            id = R.id.extra_icon;
            ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
            if (extraIcon == null) {
                break bind;
            }
            id = R.id.option_row;
            LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
            if (optionRow == null) {
                break bind;
            }
            id = R.id.download_settings_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.download_settings_relative_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // format_spinner is checked near the end, so when several ids are missing, earlier
            // ones such as resolution_spinner are the ones reported.
            id = R.id.format_spinner;
            Spinner formatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (formatSpinner == null) {
                break bind;
            }
            id = R.id.download_settings_linear_layout_9;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.wifi_only_label;
            TextView wifiOnlyLabel = ViewBindings.findChildViewById(rootView, id);
            if (wifiOnlyLabel == null) {
                break bind;
            }
            id = R.id.wifi_only_toggle;
            ImageView wifiOnlyToggle = ViewBindings.findChildViewById(rootView, id);
            if (wifiOnlyToggle == null) {
                break bind;
            }
            // The arguments follow the constructor's parameter order. Many share a type (ten
            // ImageViews and ten TextViews), so a swap still compiles but binds the wrong views.
            // rootView is cast to ConstraintLayout twice, once for root and once for
            // containerView; a root of another type throws ClassCastException.
            return new FragmentDownloadSettingsBinding((ConstraintLayout) rootView,
                    audioDownloadLabel, audioDownloadToggle, autoSubtitleLabel, autoSubtitleToggle,
                    infoIcon, cancelButton, linkText, saveButton, checkSavedSettingsLabel,
                    checkSavedSettingsToggle, backButton, offlineSubtitleLabel,
                    offlineSubtitleToggle, resolutionSpinner, scrollView, seriesDownloadLabel,
                    seriesDownloadToggle, (ConstraintLayout) rootView, subtitleLanguageLayout,
                    subtitleLanguageSpinner, downloadSubtitleLabel, downloadSubtitleToggle,
                    extraIcon, optionRow, formatSpinner, wifiOnlyLabel, wifiOnlyToggle);
        }
        // For example, if scroll_view is absent and every earlier id is present, id holds
        // R.id.scroll_view here, and the message ends with its resource name, id/scroll_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
