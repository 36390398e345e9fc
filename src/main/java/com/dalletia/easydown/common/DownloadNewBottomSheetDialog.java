/*
 * Shows a bottom sheet where the user picks a resolution, switches audio and subtitle download on
 * or off, and chooses a subtitle language before a download starts. onCreateView binds the
 * required views and restores the saved toggles and language through EzDownPreference. It then
 * fills both spinners, gives each control a DownloadDialogClickListener carrying its own code, and
 * starts a DialogTaskRunnable on a new thread. The current choices live in the public fields
 * downloadAudio, downloadSubtitle and selectedLanguage, which updateAudioOption and
 * updateSubtitleOption copy into the views. binding is non-null only from onCreateView until
 * onDestroyView.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadSpinnerAdapter;
import com.dalletia.easydown.databinding.DialogNewDownloadBottomSheetBinding;
import com.dalletia.easydown.model.SubtitleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新規ダウンロード設定ダイアログ
 */
public class DownloadNewBottomSheetDialog extends BottomSheetDialogFragment {

	public interface MetadataCallback {}
	/**
	 * What the sheet reports: a download to start with the chosen settings, one to start with the
	 * saved settings, or a close without download.
	 */
	public interface DownloadNewSheetListener {
		void onStart(String orig, String repr, Runnable onStart, Runnable onDismiss);
		void onStartDownloadFully(String qualityText, String subtitleLangCode);
		void onStartDownloadAutoSkipped();
		void onDismissed();
	}

	/**
	 * Set only by the two-argument constructor; when null, onCreateView dismisses the sheet
	 * instead of building it.
	 */
	public Context context;
	public DownloadNewSheetListener resultListener;
	public DialogNewDownloadBottomSheetBinding binding;

	// 設定値
	public boolean downloadAudio = false;
	public boolean downloadSubtitle = false;
	/**
	 * Holds a code taken from languageCodes, such as "ja", once onCreateView has run.
	 */
	public String selectedLanguage = "";

	// 言語スピナーの各項目に対応する言語コード
	public final ArrayList<String> languageCodes = new ArrayList<>();

	/**
	 * Leaves context and resultListener null, so a sheet built this way closes itself in
	 * onCreateView.
	 */
	public DownloadNewBottomSheetDialog() {
	}

	/**
	 * The activity must be a FragmentActivity or the cast throws ClassCastException.
	 */
	public DownloadNewBottomSheetDialog(Activity activity, DownloadNewSheetListener listener) {
		this.context = activity;
		FragmentActivity fragmentActivity = (FragmentActivity) activity;
		this.resultListener = listener;
	}

	/**
	 * Index-aligned with RESOLUTION_LABELS: index 2 is "1080" here and "1080p" there; only the
	 * labels feed the spinner in this class.
	 */
	public static final String[] RESOLUTION_VALUES = {
		"2160", "1440", "1080", "720", "480", "360", "240", "144"
	};
	public static final String[] RESOLUTION_LABELS = {
		"2160p (4K)", "1440p (2K)", "1080p", "720p", "480p", "360p", "240p", "144p"
	};

	// 言語コードとラベル
	public static final String[][] LANGUAGES = {
		{"ko", "한국어"},
		{"en", "English"},
		{"ja", "日本語"},
		{"zh-TW", "繁體中文"}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate so the theme is applied before onCreateDialog builds the dialog.
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// Dragging is off so a swipe cannot move the sheet, while hideable lets it still be
		// hidden.
		com.google.android.material.bottomsheet.BottomSheetBehavior behavior = dialog.getBehavior();
		behavior.setDraggable(false);
		behavior.setHideable(true);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		// Both are needed below (preferences, adapters, click listeners), so the sheet closes and
		// returns an empty placeholder view.
		if (context == null || resultListener == null) {
			dismissAllowingStateLoss();
			return new View(requireContext());
		}

		// レイアウトを展開して必須ビューを取得
		View root = inflater.inflate(R.layout.dialog_new_download_bottom_sheet, container, false);
		// missingId always holds the id looked up last, so after a break out of the labeled block
		// it names the view that was absent.
		int missingId = 0;
		DialogNewDownloadBottomSheetBinding inflated = null;
		findViews:
		{
			missingId = R.id.audio_state_text;
			TextView audioStateText = (TextView) ViewBindings.findChildViewById(root, missingId);
			if (audioStateText == null) break findViews;
			// These views are checked for presence but not passed to the binding; the layout must
			// still contain them.
			missingId = R.id.bottom_action_layout;
			if (ViewBindings.findChildViewById(root, missingId) == null) break findViews;
			missingId = R.id.left_button;
			TextView startButton = (TextView) ViewBindings.findChildViewById(root, missingId);
			if (startButton == null) break findViews;
			missingId = R.id.right_button;
			TextView cancelButton = (TextView) ViewBindings.findChildViewById(root, missingId);
			if (cancelButton == null) break findViews;
			missingId = R.id.resolution_spinner;
			Spinner resolutionSpinner = (Spinner) ViewBindings.findChildViewById(root, missingId);
			if (resolutionSpinner == null) break findViews;
			missingId = R.id.download_new_view_1;
			if (ViewBindings.findChildViewById(root, missingId) == null) break findViews;
			missingId = R.id.download_new_language_spinner;
			Spinner languageSpinner = (Spinner) ViewBindings.findChildViewById(root, missingId);
			if (languageSpinner == null) break findViews;
			missingId = R.id.subtitle_state_text;
			TextView subtitleStateText = (TextView) ViewBindings.findChildViewById(root, missingId);
			if (subtitleStateText == null) break findViews;
			missingId = R.id.message_text;
			if (ViewBindings.findChildViewById(root, missingId) == null) break findViews;
			missingId = R.id.audio_toggle;
			ImageView audioToggle = (ImageView) ViewBindings.findChildViewById(root, missingId);
			if (audioToggle == null) break findViews;
			missingId = R.id.subtitle_toggle;
			ImageView subtitleToggle = (ImageView) ViewBindings.findChildViewById(root, missingId);
			if (subtitleToggle == null) break findViews;
			missingId = R.id.icon_button;
			ImageView iconButton = (ImageView) ViewBindings.findChildViewById(root, missingId);
			if (iconButton == null) break findViews;
			missingId = R.id.option_layout;
			LinearLayout optionLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
			if (optionLayout == null) break findViews;
			missingId = R.id.preview_image;
			ImageView previewImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
			if (previewImage == null) break findViews;
			// Argument order must match the binding constructor; passing two views of the same
			// type in the wrong order would compile and wire the wrong views.
			inflated = new DialogNewDownloadBottomSheetBinding((ConstraintLayout) root,
					audioStateText, startButton, cancelButton, resolutionSpinner, languageSpinner,
					subtitleStateText, audioToggle, subtitleToggle, iconButton, optionLayout, previewImage);
		}
		if (inflated == null) {
			// Reached only through a break, which leaves inflated null, so missingId is a real id
			// here.
			String resourceName = root.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		binding = inflated;

		// 保存された設定値を復元
		downloadAudio = EzDownPreference.getBoolean(context, "KEY_AUDIO_DOWNLOAD");
		downloadSubtitle = EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE");
		selectedLanguage = EzDownPreference.getString(context, "KEY_SUBTITLE_LANG", "");
		// An empty or missing saved language falls back to the device language tag.
		if (selectedLanguage == null || selectedLanguage.isEmpty()) {
			selectedLanguage = Common.getLanguageTag(context);
		}

		// Each DownloadDialogClickListener gets this sheet and an integer code that tells it which
		// control was pressed (start 0, cancel 1, icon 2, subtitle 3, audio 4).
		binding.iconButton.setOnClickListener(new DownloadDialogClickListener(this, 2));

		// ----- 解像度ドロップダウン -----
		ArrayList<String> data = new ArrayList<>();
		Collections.addAll(data, RESOLUTION_LABELS);
		DownloadSpinnerAdapter adapter = new DownloadSpinnerAdapter(context, data);
		binding.resolutionSpinner.setAdapter(adapter);
		binding.resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter draws the highlighted row from selectedPosition, so it is refreshed
				// on every change.
				adapter.selectedPosition = position;
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// ----- オーディオ/字幕トグル -----
		updateAudioOption();
		binding.audioToggle.setOnClickListener(new DownloadDialogClickListener(this, 4));

		updateSubtitleOption();
		binding.subtitleToggle.setOnClickListener(new DownloadDialogClickListener(this, 3));

		// ----- 字幕言語プルダウン: 固定リスト＋端末言語 -----
		List<SubtitleItem> allSubs = Common.getSubtitleLanguages();
		String deviceLang = Common.getLanguageTag(context);
		ArrayList<String> languageItems = new ArrayList<>();

		// 1. 基本となる言語リスト (LANGUAGES定数) を使用する
		languageCodes.clear();
		for (String[] lang : LANGUAGES) {
			languageCodes.add(lang[0]); // ko, en, ja, zh-TW

			languageItems.add(lang[1]); // 한국어, English, 日本語, 繁體中文
		}

		// 2. 端末の言語が固定リストにない場合、字幕言語一覧から名称を引いて追加
		boolean isDeviceLangFound = false;
		// A device language missing from LANGUAGES gets one extra spinner entry, named from the
		// subtitle list or, if no code matches, by its raw tag.
		if(!deviceLang.isEmpty()){
			for(String[] l : LANGUAGES){
				if(l[0].equals(deviceLang)){
					isDeviceLangFound = true;
					break;
				}
			}
			if(!isDeviceLangFound) {
				String deviceName = deviceLang;
				for(SubtitleItem item : allSubs) {
					if(item.code.equals(deviceLang)) {
						deviceName = item.name;
						break;
					}
				}
				// Code and label are appended together to keep both lists aligned.
				languageCodes.add(deviceLang);
				languageItems.add(deviceName);
			}
		}

		// ----- スピナー設定 -----
		final DownloadSpinnerAdapter languageAdapter2 = new DownloadSpinnerAdapter(context, languageItems);
		binding.languageSpinner.setAdapter(languageAdapter2);

		// 端末の言語を選択状態にする
		int selectPos = 0;
		// A non-empty deviceLang is always found, because it is either in LANGUAGES or was just
		// appended. For example, "fr" ends up at index 4, while an empty tag leaves position 0
		// ("ko").
		if (!deviceLang.isEmpty()) {
			for (int i = 0; i < languageCodes.size(); i++) {
				if (languageCodes.get(i).equals(deviceLang)) {
					selectPos = i;
					break;
				}
			}
		}
		binding.languageSpinner.setSelection(selectPos);
		// selectedLanguage is reset to the code at the spinner's start position, e.g. "en" when
		// position 1 is chosen.
		selectedLanguage = languageCodes.get(selectPos); // 初期値セット

		binding.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Guards the lookup; an out-of-range position keeps the previous language but
				// still moves the highlight.
				if(position >= 0 && position < languageCodes.size()) {
					selectedLanguage = languageCodes.get(position);
				}
				languageAdapter2.selectedPosition = position;
				languageAdapter2.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// 初期状態反映
		updateSubtitleOption();

		// ----- 開始/キャンセル -----
		binding.startButton.setOnClickListener(new DownloadDialogClickListener(this, 0));
		binding.cancelButton.setOnClickListener(new DownloadDialogClickListener(this, 1));

		// Code 3 selects the runnable's task; it runs off the main thread.
		new Thread(new DialogTaskRunnable(this, 3)).start();

		return binding.rootLayout;
	}

	/** オーディオUIスイッチの状態更新 */
	public void updateAudioOption() {
		binding.audioToggle.setImageResource(downloadAudio ? R.drawable.ic_option_on : R.drawable.ic_option_off);
		binding.audioStateText.setText(getString(downloadAudio ? R.string.toggle_on : R.string.toggle_off));

		// When audio is on, the resolution spinner is disabled and dimmed to 40%.
		binding.resolutionSpinner.setEnabled(!downloadAudio);
		binding.resolutionSpinner.setAlpha(downloadAudio ? 0.4f : 1.0f);
	}

	/** 字幕UIスイッチの状態更新 */
	public void updateSubtitleOption() {
		binding.subtitleToggle.setImageResource(downloadSubtitle ? R.drawable.ic_option_on : R.drawable.ic_option_off);
		binding.subtitleStateText.setText(getString(downloadSubtitle ? R.string.toggle_on : R.string.toggle_off));

		binding.languageSpinner.setEnabled(downloadSubtitle);

		// Disabled means 0.4 alpha; since the parent is dimmed too and alphas multiply, the
		// spinner then draws at about 0.16.
		float alpha = downloadSubtitle ? 1.0f : 0.4f;
		binding.languageSpinner.setAlpha(alpha);

		// 親レイアウトのAlphaも調整
		View parent = (View) binding.languageSpinner.getParent();
		// getParent can be null if the spinner is not attached, so the parent dimming is skipped
		// then.
		if(parent != null) {
			parent.setAlpha(downloadSubtitle ? 1.0f : 0.4f);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the views; any later call to an update method before a new onCreateView would
		// throw NullPointerException.
		binding = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window exists only once the dialog is shown, which is why this runs in onStart
		// rather than onCreateDialog.
		BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			// 背景色をクリア
			dialog.getWindow().findViewById(R.id.container)
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			// Both the container and the Material sheet view are made transparent so the layout's
			// own background shows.
			dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			Common.expandBottomSheet(dialog);
		}
	}

	/**
	 * Closes the sheet from any thread; a sheet that is already gone is ignored.
	 */
	public void requestDismiss() {
		// Posting to the main looper lets any thread call this; the runnable receives the sheet
		// wrapped in a one-element array with code 2.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new DialogTaskRunnable(new DownloadNewBottomSheetDialog[]{this}, 2));
	}
}
