/*
 * Shows and edits download options: container format, video resolution, subtitle language and
 * several on/off switches. onCreateView resolves every required child view into a binding and
 * fails with the missing view's resource name; onViewCreated fills the three spinners, loads saved
 * values as a baseline, draws each toggle from them and wires the listeners. Each toggle's state
 * lives in its ImageView's selected flag. updateSaveEnabled compares those flags and the spinner
 * selections with the baseline fields and enables Save only when something differs. Save writes
 * the current state to EzDownPreference and pops the back stack; Cancel, the back arrow and system
 * back leave without writing.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.CustomSpinnerAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.FragmentDownloadSettingsBinding;
import com.dalletia.easydown.model.SubtitleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadSettingsFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any code that can run after the view is
     * gone, such as posted lambdas, must check it for null.
     */
    public FragmentDownloadSettingsBinding binding;
    /**
     * Held only between onAttach and onDetach; it is null outside that window.
     */
    public Context context;
    /**
     * Stays false until the saved format and resolution are in place. Until then updateSaveEnabled
     * and the spinner listener do nothing, so setup selections cannot enable Save.
     */
    public boolean ready = false;
    /**
     * While true, the shared spinner listener ignores selection changes, so selections made in
     * code are not treated as user edits.
     */
    public boolean selectionBusy = false;

    /**
     * Baseline resolution without the trailing "p" (for example "1080"), because updateSaveEnabled
     * strips the "p" from the spinner text before comparing.
     */
    public String resolution;
    /**
     * Baseline format, compared as exact spinner text such as "mp4".
     */
    public String format;
    /**
     * Baseline subtitle language code, matched against languageCodes rather than against display
     * names.
     */
    public String subtitleLanguage;
    /**
     * Parallel to the subtitle spinner's item list: index i holds the code for spinner position i.
     * It is final and outlives the view, so onViewCreated clears it before refilling.
     */
    public final ArrayList<String> languageCodes = new ArrayList<>();

    /**
     * These seven flags are the values read from preferences when the view was created. They are
     * the baseline that updateSaveEnabled compares the current toggle states against.
     */
    public boolean checkSavedSettings;
    public boolean audioDownload;
    public boolean wifiOnly;
    public boolean seriesDownload;
    public boolean downloadSubtitle;
    public boolean autoSubtitleDownload;
    public boolean offlineSubtitleOn;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        View view = inflater.inflate(R.layout.fragment_download_settings, container, false);
        // Every required child view is looked up in turn; the first one missing is reported below.
        int id;
        // Labeled block: each lookup assigns id before its null check, so break bind leaves id
        // naming the first missing view for the exception below. Some views are only checked for
        // presence and not kept.
        bind:
        {
            id = R.id.download_settings_linear_layout_1;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.language_spinner;
            if ((Spinner) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.audio_download_label;
            TextView audioDownloadLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (audioDownloadLabel == null) break bind;
            id = R.id.audio_download_toggle;
            ImageView audioDownloadToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (audioDownloadToggle == null) break bind;
            id = R.id.download_settings_linear_layout_2;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.download_settings_linear_layout_3;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.auto_subtitle_label;
            TextView autoSubtitleLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (autoSubtitleLabel == null) break bind;
            id = R.id.auto_subtitle_toggle;
            ImageView autoSubtitleToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (autoSubtitleToggle == null) break bind;
            id = R.id.bottom_action_layout;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.back_icon;
            ImageView infoIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (infoIcon == null) break bind;
            id = R.id.left_button;
            TextView cancelButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (cancelButton == null) break bind;
            id = R.id.link_text;
            TextView linkText = (TextView) ViewBindings.findChildViewById(view, id);
            if (linkText == null) break bind;
            id = R.id.right_button;
            TextView saveButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (saveButton == null) break bind;
            id = R.id.download_settings_linear_layout_4;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.check_saved_settings_label;
            TextView checkSavedSettingsLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (checkSavedSettingsLabel == null) break bind;
            id = R.id.check_saved_settings_toggle;
            ImageView checkSavedSettingsToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (checkSavedSettingsToggle == null) break bind;
            id = R.id.download_settings_back_button;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (backButton == null) break bind;
            id = R.id.download_settings_linear_layout_5;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.offline_subtitle_label;
            TextView offlineSubtitleLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (offlineSubtitleLabel == null) break bind;
            id = R.id.offline_subtitle_toggle;
            ImageView offlineSubtitleToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (offlineSubtitleToggle == null) break bind;
            id = R.id.resolution_spinner;
            Spinner resolutionSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
            if (resolutionSpinner == null) break bind;
            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView == null) break bind;
            id = R.id.download_settings_linear_layout_6;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.download_settings_linear_layout_7;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.series_download_label;
            TextView seriesDownloadLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (seriesDownloadLabel == null) break bind;
            id = R.id.series_download_toggle;
            ImageView seriesDownloadToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (seriesDownloadToggle == null) break bind;
            // The layout root is cast directly and passed twice to the binding constructor, once
            // as its root and once as a named field.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.speed_label;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.subtitle_language_layout;
            LinearLayout subtitleLanguageLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (subtitleLanguageLayout == null) break bind;
            id = R.id.subtitle_language_spinner;
            Spinner subtitleLanguageSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
            if (subtitleLanguageSpinner == null) break bind;
            id = R.id.download_settings_linear_layout_8;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.download_subtitle_label;
            TextView downloadSubtitleLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (downloadSubtitleLabel == null) break bind;
            id = R.id.download_subtitle_toggle;
            ImageView downloadSubtitleToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (downloadSubtitleToggle == null) break bind;
            id = R.id.extra_icon;
            ImageView extraIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (extraIcon == null) break bind;
            id = R.id.option_row;
            LinearLayout optionRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (optionRow == null) break bind;
            id = R.id.download_settings_text_view_1;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.download_settings_relative_layout_1;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.format_spinner;
            Spinner formatSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
            if (formatSpinner == null) break bind;
            id = R.id.download_settings_linear_layout_9;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.wifi_only_label;
            TextView wifiOnlyLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (wifiOnlyLabel == null) break bind;
            id = R.id.wifi_only_toggle;
            ImageView wifiOnlyToggle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (wifiOnlyToggle == null) break bind;
            binding = new FragmentDownloadSettingsBinding(root,
                    audioDownloadLabel, audioDownloadToggle, autoSubtitleLabel, autoSubtitleToggle, infoIcon,
                    cancelButton, linkText, saveButton, checkSavedSettingsLabel, checkSavedSettingsToggle,
                    backButton, offlineSubtitleLabel, offlineSubtitleToggle, resolutionSpinner, scrollView,
                    seriesDownloadLabel, seriesDownloadToggle, root, subtitleLanguageLayout,
                    subtitleLanguageSpinner, downloadSubtitleLabel, downloadSubtitleToggle, extraIcon,
                    optionRow, formatSpinner, wifiOnlyLabel, wifiOnlyToggle);
            // Returning here skips the exception; control only reaches the code after the block
            // through a break.
            return root;
        }
        // getResourceName turns the numeric id into its full resource name so the message says
        // which view is absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the binding does not keep a destroyed view hierarchy alive
        // while the fragment sits on the back stack.
        binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixed options; the format baseline must equal one of these strings exactly for
        // selectSpinnerValue to select it.
        List<String> formatOptions = Arrays.asList("mp4", "webm", "av01");
        CustomSpinnerAdapter formatAdapter = new CustomSpinnerAdapter(context, formatOptions);
        binding.formatSpinner.setAdapter(formatAdapter);
        // The posted lambda reads the format field when it runs, not when it is posted. If format
        // is still null, selectSpinnerValue leaves the selection alone. The binding check covers a
        // view destroyed before the post runs.
        binding.formatSpinner.post(() -> { if (binding != null) selectSpinnerValue(binding.formatSpinner, format); });

        // Ordered highest first. selectResolution matches the baseline by prefix, so a value of
        // "720" selects "720p".
        List<String> resolutionOptions = Arrays.asList("2160p", "1440p", "1080p", "720p", "480p", "360p", "240p");
        CustomSpinnerAdapter resolutionAdapter = new CustomSpinnerAdapter(context, resolutionOptions);
        binding.resolutionSpinner.setAdapter(resolutionAdapter);
        // Reads resolution at run time like the format post. selectResolution itself returns when
        // binding or the value is null.
        binding.resolutionSpinner.post(() -> selectResolution(resolution));

        // One listener shared by all three spinners. Selections made in code during setup also
        // reach it, and the ready and selectionBusy flags keep those from counting as edits.
        AdapterView.OnItemSelectedListener changeListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ready && !selectionBusy) {
                    updateSaveEnabled();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.formatSpinner.setOnItemSelectedListener(changeListener);
        binding.resolutionSpinner.setOnItemSelectedListener(changeListener);
        binding.subtitleLanguageSpinner.setOnItemSelectedListener(changeListener);

        // The saved format and resolution (Room's "default" row, which downloads read) are loaded
        // on a worker thread; FragmentTaskRunnable 9 applies them on the UI thread and sets ready.
        ready = false;
        new Thread(new DownloadSettingsTask(this, 3)).start();

        // Each flag is read once here and becomes the baseline. The setToggleIcon calls below copy
        // it into the matching ImageView's selected state, which later code reads back.
        checkSavedSettings = EzDownPreference.getBoolean(context, "KEY_CHECK_SAVED_SETTINGS");
        audioDownload = EzDownPreference.getBoolean(context, "KEY_AUDIO_DOWNLOAD");
        wifiOnly = EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY");
        seriesDownload = EzDownPreference.getBoolean(context, "KEY_SERIES_DOWNLOAD");
        downloadSubtitle = EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE");
        autoSubtitleDownload = EzDownPreference.getBoolean(context, "KEY_AUTO_SUBTITLE_DOWNLOAD");
        offlineSubtitleOn = EzDownPreference.getBoolean(context, "KEY_OFFLINE_SUBTITLE_ON");
        setToggleIcon(binding.checkSavedSettingsToggle, checkSavedSettings);
        setToggleLabel(binding.checkSavedSettingsLabel, checkSavedSettings);
        setToggleIcon(binding.audioDownloadToggle, audioDownload);
        setToggleLabel(binding.audioDownloadLabel, audioDownload);
        setToggleIcon(binding.downloadSubtitleToggle, downloadSubtitle);
        setToggleLabel(binding.downloadSubtitleLabel, downloadSubtitle);

        languageCodes.clear();
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        // Built-in codes and their native display names. The loop below splits them into
        // languageCodes and the spinner's name list, keeping positions aligned.
        String[][] base = { {"ko", "한국어"}, {"en", "English"}, {"ja", "日本語"}, {"zh-TW", "繁體中文"} };
        for (String[] item : base) {
            languageCodes.add(item[0]);
            names.add(item[1]);
        }
        String savedLang = EzDownPreference.getString(context, "KEY_SUBTITLE_LANG", "");
        // No saved language (empty after subtitles were turned off) falls back to the system
        // default, which is then offered like a saved one and selected.
        if (savedLang == null || savedLang.isEmpty()) savedLang = Common.getDefaultSubtitleLanguage(context);
        // A saved code outside the built-in list is appended so it can still be selected. Its
        // display name comes from Common.getSubtitleLanguages, falling back to the raw code.
        if (savedLang != null && !savedLang.isEmpty()) {
            // Example: a saved "fr" is not among the four built-ins, so it is appended at index 4
            // with the name of a matching SubtitleItem, or "fr" itself if none matches.
            boolean found = false;
            for (String[] item : base) if (item[0].equals(savedLang)) { found = true; break; }
            if (!found) {
                ArrayList<SubtitleItem> mine = Common.getSubtitleLanguages();
                String disp = savedLang;
                for (SubtitleItem mi : mine) if (mi.code.equals(savedLang)) { disp = mi.name; break; }
                languageCodes.add(savedLang);
                names.add(disp);
            }
        }
        CustomSpinnerAdapter subtitleAdapter = new CustomSpinnerAdapter(context, names);
        binding.subtitleLanguageSpinner.setAdapter(subtitleAdapter);
        // Posted before subtitleLanguage is assigned on the next line, but the lambda reads the
        // field when it runs, so it sees savedLang and selects it again after layout.
        binding.subtitleLanguageSpinner.post(() -> selectSubtitleLanguage(subtitleLanguage));

        subtitleLanguage = savedLang;
        // Also selects immediately; selectSubtitleLanguage does nothing if the code is not in
        // languageCodes.
        selectSubtitleLanguage(subtitleLanguage);
        // The language row is shown only while subtitle download is on, both here and when the
        // toggle is clicked.
        setSubtitleVisible(downloadSubtitle);
        setToggleIcon(binding.wifiOnlyToggle, wifiOnly);
        setToggleLabel(binding.wifiOnlyLabel, wifiOnly);
        setToggleIcon(binding.offlineSubtitleToggle, offlineSubtitleOn);
        setToggleLabel(binding.offlineSubtitleLabel, offlineSubtitleOn);
        setToggleIcon(binding.seriesDownloadToggle, seriesDownload);
        setToggleLabel(binding.seriesDownloadLabel, seriesDownload);
        setToggleIcon(binding.autoSubtitleToggle, autoSubtitleDownload);
        setToggleLabel(binding.autoSubtitleLabel, autoSubtitleDownload);

        binding.checkSavedSettingsToggle.setOnClickListener(new DownloadSettingsToggleListener(this, binding.checkSavedSettingsToggle, binding.checkSavedSettingsLabel));
        binding.audioDownloadToggle.setOnClickListener(new DownloadSettingsToggleListener(this, binding.audioDownloadToggle, binding.audioDownloadLabel));
        // Flips the subtitle toggle by reading its current selected state, redraws icon and label,
        // shows or hides the language row, then rechecks whether Save should be enabled.
        binding.downloadSubtitleToggle.setOnClickListener(v -> {
            boolean selected = !binding.downloadSubtitleToggle.isSelected();
            setToggleIcon(binding.downloadSubtitleToggle, selected);
            setToggleLabel(binding.downloadSubtitleLabel, selected);
            setSubtitleVisible(selected);
            updateSaveEnabled();
        });
        binding.wifiOnlyToggle.setOnClickListener(new DownloadSettingsToggleListener(this, binding.wifiOnlyToggle, binding.wifiOnlyLabel));
        binding.offlineSubtitleToggle.setOnClickListener(new DownloadSettingsToggleListener(this, binding.offlineSubtitleToggle, binding.offlineSubtitleLabel));
        binding.autoSubtitleToggle.setOnClickListener(new DownloadSettingsToggleListener(this, binding.autoSubtitleToggle, binding.autoSubtitleLabel));
        // Keeps the existing paint flags and adds underlining, so the text looks like a link.
        binding.linkText.setPaintFlags(binding.linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Goes through the dispatcher, so the back callback registered below does the popping.
        binding.backButton.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().getOnBackPressedDispatcher().onBackPressed();
        });
        // The whole row flips the series toggle; the toggle's own selected state is the source of
        // truth.
        binding.optionRow.setOnClickListener(v -> {
            boolean selected = !binding.seriesDownloadToggle.isSelected();
            setToggleIcon(binding.seriesDownloadToggle, selected);
            setToggleLabel(binding.seriesDownloadLabel, selected);
            updateSaveEnabled();
        });
        // Returning false leaves every touch unconsumed, so the ScrollView handles scrolling as
        // usual.
        binding.scrollView.setOnTouchListener((v, event) -> false);
        // Save starts disabled; only updateSaveEnabled turns it on, after a value differs from the
        // baseline.
        binding.saveButton.setEnabled(false);
        binding.saveButton.setOnClickListener(v -> {
            // Saves every option, the format and resolution into Room's "default" row as well.
            new DownloadSettingsClickListener(this, 4).onClick(v);
            // Converts display text to the stored form: "2160p" split on whitespace gives "2160p",
            // and removing "p" gives "2160".
            String chosenQuality = binding.resolutionSpinner.getSelectedItem().toString().split("\\s")[0].replace("p", "");
            EzDownPreference.putString(context, Common.KEY_VIDEO_RESOLUTION, chosenQuality);
            EzDownPreference.putBoolean(context, "KEY_CHECK_SAVED_SETTINGS", binding.checkSavedSettingsToggle.isSelected());
            // The language is written only while subtitles are on and the spinner position maps to
            // a code; turning subtitles off stores "", which the next onViewCreated replaces with
            // the default language.
            if (binding.downloadSubtitleToggle.isSelected()) {
                int pos = binding.subtitleLanguageSpinner.getSelectedItemPosition();
                if (pos >= 0 && pos < languageCodes.size()) {
                    EzDownPreference.putString(context, "KEY_SUBTITLE_LANG", languageCodes.get(pos));
                }
            } else {
                EzDownPreference.putString(context, "KEY_SUBTITLE_LANG", "");
            }
            EzDownPreference.putBoolean(context, "KEY_OFFLINE_SUBTITLE_ON", binding.offlineSubtitleToggle.isSelected());
            EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SUBTITLE", binding.downloadSubtitleToggle.isSelected());
            EzDownPreference.putBoolean(context, "KEY_AUTO_SUBTITLE_DOWNLOAD", binding.autoSubtitleToggle.isSelected());
            EzDownPreference.putBoolean(context, "KEY_SERIES_DOWNLOAD", binding.seriesDownloadToggle.isSelected());
            EzDownPreference.putBoolean(context, "KEY_AUDIO_DOWNLOAD", binding.audioDownloadToggle.isSelected());
            EzDownPreference.putBoolean(context, "KEY_WIFI_ONLY", binding.wifiOnlyToggle.isSelected());
            // Records that these settings have been saved at least once, so downloads use them
            // instead of asking with the new-download sheet.
            EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
            // Pops only when there is an entry, so with an empty back stack Save writes the values
            // and stays on screen.
            if (getParentFragmentManager().getBackStackEntryCount() > 0) getParentFragmentManager().popBackStack();
        });
        binding.cancelButton.setOnClickListener(v -> {
            if (getParentFragmentManager().getBackStackEntryCount() > 0) getParentFragmentManager().popBackStack();
        });
        // Opens the resolution dropdown and reselects the baseline resolution, discarding any
        // resolution change made since the baseline.
        binding.linkText.setOnClickListener(v -> { binding.resolutionSpinner.performClick(); selectResolution(resolution); });
        binding.infoIcon.setOnClickListener(v -> { binding.formatSpinner.performClick(); });

        // Tied to the view lifecycle owner, so the callback is removed when this view is
        // destroyed. It disables itself before popping so a second back press is not caught by
        // this same callback again.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                getParentFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Selects the first item whose text equals value exactly; with a null or unmatched value the
     * current selection is kept.
     */
    public static void selectSpinnerValue(Spinner spinner, String value) {
        if (value == null) return;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i).toString())) { spinner.setSelection(i); return; }
        }
    }

    /**
     * Matches by prefix on value plus "p", so "1080" selects "1080p" and also an item like "1080p
     * HD". The search stops at the first match, and the highest resolution comes first.
     */
    public final void selectResolution(String value) {
        if (binding == null || value == null) return;
        String needle = value + "p";
        for (int i = 0; i < binding.resolutionSpinner.getCount(); i++) {
            if (binding.resolutionSpinner.getItemAtPosition(i).toString().startsWith(needle)) { binding.resolutionSpinner.setSelection(i); return; }
        }
    }

    /**
     * Looks the code up in languageCodes and uses its index as the spinner position, relying on
     * the two lists staying aligned.
     */
    public final void selectSubtitleLanguage(String code) {
        if (binding == null || code == null) return;
        for (int i = 0; i < languageCodes.size(); i++) {
            if (languageCodes.get(i).equals(code)) { binding.subtitleLanguageSpinner.setSelection(i); return; }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden language row takes no space.
     */
    public final void setSubtitleVisible(boolean visible) {
        if (binding == null) return;
        binding.subtitleLanguageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the selected flag and the icon together so that what is drawn always matches the state
     * other code reads with isSelected.
     */
    public static void setToggleIcon(ImageView imageView, boolean selected) {
        imageView.setSelected(selected);
        imageView.setImageResource(selected ? R.drawable.ss_checkbox_recommend_fill : R.drawable.ss_checkbox_recommend_stroke);
    }

    /**
     * Every toggle uses the same enable and disable strings, whatever option it controls.
     */
    public static void setToggleLabel(TextView textView, boolean selected) {
        textView.setText(selected ? R.string.set_subtitle_enable : R.string.set_subtitle_disable);
    }

    /**
     * Returns early until the baseline is loaded. Example: if the format spinner shows "webm"
     * while format is "mp4", changed becomes true and Save is enabled; switching back to "mp4"
     * with all else unchanged disables it again.
     */
    public final void updateSaveEnabled() {
        if (!ready || binding == null) return;
        String selectedFormat = binding.formatSpinner.getSelectedItem().toString();
        String qualityDisplay = binding.resolutionSpinner.getSelectedItem().toString();
        // Same conversion as on Save: "480p" becomes "480", which is then compared with the
        // resolution baseline.
        String qualityValue = qualityDisplay.split("\\s")[0].replace("p", "");
        boolean changed = !selectedFormat.equals(format) || !qualityValue.equals(resolution);
        int pos = binding.subtitleLanguageSpinner.getSelectedItemPosition();
        // The language counts as changed only when both a valid position and a non-null baseline
        // exist; otherwise it cannot enable Save.
        if (pos >= 0 && pos < languageCodes.size()) {
            String currentCode = languageCodes.get(pos);
            if (subtitleLanguage != null && !currentCode.equals(subtitleLanguage)) changed = true;
        }
        // Each toggle is compared with its baseline flag, so flipping a toggle twice returns it to
        // unchanged.
        if (binding.checkSavedSettingsToggle.isSelected() != checkSavedSettings) changed = true;
        if (binding.audioDownloadToggle.isSelected() != audioDownload) changed = true;
        if (binding.wifiOnlyToggle.isSelected() != wifiOnly) changed = true;
        if (binding.seriesDownloadToggle.isSelected() != seriesDownload) changed = true;
        if (binding.downloadSubtitleToggle.isSelected() != downloadSubtitle) changed = true;
        if (binding.autoSubtitleToggle.isSelected() != autoSubtitleDownload) changed = true;
        if (binding.offlineSubtitleToggle.isSelected() != offlineSubtitleOn) changed = true;
        binding.saveButton.setEnabled(changed);
    }
}
