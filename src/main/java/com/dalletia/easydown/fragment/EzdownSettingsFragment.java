/*
 * Builds a settings screen where stored preferences are loaded into spinners, toggle icons and a
 * three-way mode selector. onViewCreated records the stored values in the initial fields. Every
 * click or selection change then calls refreshSaveButton, which compares the current widgets with
 * that snapshot and enables qualityLabel only while something differs. Labels about notification,
 * battery-optimization and overlay permissions are refreshed on view creation and on every resume.
 * showPanel and hidePanel show or hide autoPlayLayout and report the change to the host listener
 * and to an EzdownFragment parent.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.CustomSpinnerAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.FragmentEzdownSettingsBinding;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

import java.util.Arrays;
import java.util.List;

public class EzdownSettingsFragment extends Fragment {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is null outside the view lifecycle;
	 * refreshSaveButton checks for that.
	 */
	public FragmentEzdownSettingsBinding binding;
	public Context context;
	/**
	 * Snapshot fields: refreshSaveButton treats the form as changed when any widget state differs
	 * from its matching value here.
	 */
	public int initialMode;
	public int initialLanguagePosition;
	public boolean initialDataSaving;
	/**
	 * Stays null unless the host context implements the interface, so every use is null-checked.
	 */
	public OnEzDownFragmentEventListener listener;
	public static final String[] languageCodes = {"", "ko", "en", "jp", "tw"};
	public String initialVideoCodec;
	public String initialAudioCodec;
	public String initialResolution;
	/**
	 * refreshSaveButton returns early while this is false.
	 */
	public boolean initialized = false;
	public boolean initialDownloadSubtitle;
	public boolean initialWifiOnly;
	public boolean initialOfflineSubtitle;
	public boolean suppressEvents = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentEzdownSettingsBinding.inflate(inflater, container);
		return binding.getRoot();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Releases the view hierarchy so the fragment does not hold views after they are
		// destroyed.
		binding = null;
	}
	
	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		if (context instanceof OnEzDownFragmentEventListener) {
			this.listener = (OnEzDownFragmentEventListener) context;
        } 
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		this.context = null;
		this.listener = null;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Marks one of the three mode indicators from the stored theme value before the comparison
		// snapshot is taken.
		selectMode(EzDownPreference.getTheme(context));  

		String[] options = { getString(R.string.labelSystemLanguage), "한국어", "English", "日本語", "繁體中文" };
		CustomSpinnerAdapter themeAdapter = new CustomSpinnerAdapter(context, Arrays.asList(options));
        binding.themeSpinner.setAdapter(themeAdapter);
        // Queued on the UI thread, so it runs after onViewCreated returns and after the
        // setSelection call below.
        binding.themeSpinner.post(new EzdownSettingsTask(this, 2));
        int languagePosition = EzDownPreference.getLanguage(context);
        binding.themeSpinner.setSelection(languagePosition);

        // Only position 0, the system-language entry, shows downloadPathLabel; the other four
        // positions hide it but keep its space.
        binding.downloadPathLabel.setVisibility(languagePosition == 0 ? View.VISIBLE : View.INVISIBLE);

        binding.themeSpinner.setOnItemSelectedListener(new EzdownSettingsLanguageSpinnerListener(this));

        List<String> videoCodecs = Arrays.asList("mp4", "webm", "av01");
        CustomSpinnerAdapter videoAdapter = new CustomSpinnerAdapter(context, videoCodecs);
        binding.speedSpinner.setAdapter(videoAdapter);
        binding.speedSpinner.post(new EzdownSettingsTask(this, 5));

        List<String> audioCodecs = Arrays.asList("m4a", "opus");
        CustomSpinnerAdapter audioAdapter = new CustomSpinnerAdapter(context, audioCodecs);
        binding.languageSpinner.setAdapter(audioAdapter);
        binding.languageSpinner.post(new EzdownSettingsTask(this, 0));
        
        List<String> resolutions = Arrays.asList("2160p", "1440p", "1080p", "720p", "480p", "360p", "240p");
        CustomSpinnerAdapter qualityAdapter = new CustomSpinnerAdapter(context, resolutions);
        binding.qualitySpinner.setAdapter(qualityAdapter);
        binding.qualitySpinner.post(new EzdownSettingsTask(this, 1));

        // One listener instance is shared by all three format spinners.
        EzdownSettingsFormatSpinnerListener selectListener = new EzdownSettingsFormatSpinnerListener(this);

        binding.speedSpinner.setOnItemSelectedListener(selectListener);
        binding.languageSpinner.setOnItemSelectedListener(selectListener);
        binding.qualitySpinner.setOnItemSelectedListener(selectListener);

        // Keeps refreshSaveButton inert while the spinners are still being populated and selected.
        initialized = false;

        // Unlike the posted tasks, this one runs on a separate background thread rather than the
        // UI thread.
        new Thread(new EzdownSettingsTask(this, 4)).start();
        
		binding.speedIcon.setOnClickListener(optionClickListener);
		binding.clearCacheIcon.setOnClickListener(optionClickListener);
		binding.notificationIcon.setOnClickListener(optionClickListener);

        binding.clearCacheLabel.setText(getResources().getString(R.string.labelClearCache));

		boolean isDownloadSubtitle = EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE"); 
		boolean isWifiOnly = EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY"); 
		boolean isOfflineSubtitle = EzDownPreference.getBoolean(context, "KEY_OFFLINE_SUBTITLE_ON"); 
		
		// autoPlayIcon shows the inverse of the save-search-history flag; refreshSaveButton
		// inverts it back before comparing.
		if (EzDownPreference.getSaveSearchHistory(context)) {
			binding.autoPlayIcon.setSelected(false);
		} else {
			binding.autoPlayIcon.setSelected(true);
		}
		if (isDownloadSubtitle) {
			binding.clearCacheIcon.setSelected(true);
		} else {
			binding.clearCacheIcon.setSelected(false);
		}
		if (isWifiOnly) {
			binding.speedIcon.setSelected(true);
		} else {
			binding.speedIcon.setSelected(false);
		}
		if (isOfflineSubtitle) {
			binding.notificationIcon.setSelected(true);
		} else {
			binding.notificationIcon.setSelected(false);
		}

		// The snapshot is read from preferences at the same moment as the widget states above, so
		// an unchanged form compares equal.
		initialMode = EzDownPreference.getTheme(context);
		initialLanguagePosition = EzDownPreference.getLanguage(context);
		initialDataSaving = EzDownPreference.getSaveSearchHistory(context);
		initialDownloadSubtitle = EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE"); 
		initialWifiOnly = EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY"); 
		initialOfflineSubtitle = EzDownPreference.getBoolean(context, "KEY_OFFLINE_SUBTITLE_ON"); 

		binding.autoPlayIcon.setOnClickListener(optionClickListener);
		binding.notificationLayout.setOnClickListener(optionClickListener);
		binding.downloadPathLayout.setOnClickListener(optionClickListener);
		binding.wifiOnlyLayout.setOnClickListener(optionClickListener);
		
		// Permission labels come from system state rather than from preferences.
		updateStatusLabels();
		
        binding.rootLayout.setOnClickListener(new SettingsClickListener(this, 0));
        binding.generalLayout.setOnClickListener(new SettingsClickListener(this, 1));
        binding.languageLayout.setOnClickListener(new SettingsClickListener(this, 2));
        // Starts disabled; refreshSaveButton enables it only when the form differs from the
        // snapshot.
        binding.qualityLabel.setEnabled(false);
        binding.qualityLabel.setOnClickListener(new SettingsClickListener(this, 3));
        binding.generalLabel.setOnClickListener(new SettingsClickListener(this, 4));
        
        // Shadows the context field with requireContext(), which throws instead of returning null
        // if the fragment is detached.
        Context context = requireContext();
        String pendingLang = EzDownPreference.getString(context, "KEY_PENDING_LANGUAGE", null);
        // A null or empty pending code leaves the language setting untouched.
        if (pendingLang != null && !pendingLang.isEmpty()) {
        	Common.updateLanguageSetting(context, pendingLang);
        }

        // Tying the callback to the view lifecycle owner removes it automatically when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new EzdownSettingsBackPressedCallback(this));
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Notification, battery and overlay permissions can change while the fragment is paused,
		// so the labels are recomputed here.
		if (binding != null) updateStatusLabels();
	}

	
    /**
     * Routes each click by view id. The three icons toggle their own selected state, while the
     * three layouts pick mode 0, 1 or 2. Every branch then re-runs the change check.
     */
    public final View.OnClickListener optionClickListener = new View.OnClickListener() {

		@Override
		public final void onClick(View v) {
			
			if (v.getId() == binding.clearCacheIcon.getId()) {
	            binding.clearCacheIcon.setSelected(!binding.clearCacheIcon.isSelected());
	            refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.speedIcon.getId()) {
	            binding.speedIcon.setSelected(!binding.speedIcon.isSelected());
	            refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.notificationIcon.getId()) {
	            binding.notificationIcon.setSelected(!binding.notificationIcon.isSelected());
	            refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.notificationLayout.getId()) {
	        	selectMode(0);
	        	refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.downloadPathLayout.getId()) {
	        	selectMode(1);
	        	refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.wifiOnlyLayout.getId()) {
	        	selectMode(2);
	        	refreshSaveButton(EzdownSettingsFragment.this);
			} else if (v.getId() == binding.autoPlayIcon.getId()) {
	            binding.autoPlayIcon.setSelected(!binding.autoPlayIcon.isSelected());
	            refreshSaveButton(EzdownSettingsFragment.this);
			}
		}
    	
    };
	
	/**
	 * Selects exactly one of three indicators. For example, mode 1 selects only qualityArrow. Any
	 * value outside 0 to 2 leaves all three unchanged.
	 */
	public final void selectMode(int mode){
		if (mode == 0) {
			binding.themeArrow.setSelected(true);
			binding.qualityArrow.setSelected(false);
			binding.wifiOnlyIcon.setSelected(false);
        } else if (mode == 1) {
        	binding.themeArrow.setSelected(false);
			binding.qualityArrow.setSelected(true);
			binding.wifiOnlyIcon.setSelected(false);
        } else if (mode == 2) {
        	binding.themeArrow.setSelected(false);
			binding.qualityArrow.setSelected(false);
			binding.wifiOnlyIcon.setSelected(true);
        }
		
	}
    
    /**
     * Brings autoPlayLayout to the front so it draws over its siblings, tells the listener with
     * false and disables refresh on an EzdownFragment parent; hidePanel reverses each step.
     */
    public final void showPanel() {
    	isAdded();
    	if (binding.autoPlayLayout != null) {
    		binding.autoPlayLayout.bringToFront();
    		binding.autoPlayLayout.setVisibility(View.VISIBLE);
    	}
    	if (listener != null) listener.onVisibilityChanged(false);

		if (getParentFragment() instanceof EzdownFragment) {
   	        EzdownFragment f = (EzdownFragment) getParentFragment();
   	        f.setRefreshEnabled(false);
       }
    }
    
    public final void hidePanel() {
    	isAdded();
    	if (binding.autoPlayLayout != null) binding.autoPlayLayout.setVisibility(View.GONE);
    	if (listener != null) listener.onVisibilityChanged(true);

		if (getParentFragment() instanceof EzdownFragment) {
			EzdownFragment f = (EzdownFragment) getParentFragment();
   	        f.setRefreshEnabled(true);
       }
    }
    
    /**
     * Static helper that takes the fragment explicitly, so the inner click listener and other
     * callers can pass it in.
     */
    public static void refreshSaveButton(EzdownSettingsFragment fragment) {
        if (!fragment.initialized || fragment.binding == null) return;

        boolean changed = false;
        int currentLangPos = fragment.binding.themeSpinner.getSelectedItemPosition();
        if (currentLangPos != fragment.initialLanguagePosition) changed = true;

        // Reads the mode back from the indicators that selectMode set. qualityArrow gives 1,
        // wifiOnlyIcon gives 2 and neither gives 0. For example, clicking wifiOnlyLayout yields 2,
        // which differs from an initialMode of 0.
        int currentThemeMode = 0;
        if (fragment.binding.qualityArrow.isSelected()) currentThemeMode = 1;
        else if (fragment.binding.wifiOnlyIcon.isSelected()) currentThemeMode = 2;

        if (currentThemeMode != fragment.initialMode) changed = true;

        Spinner s1 = fragment.binding.speedSpinner;
        Spinner s2 = fragment.binding.languageSpinner;
        Spinner s3 = fragment.binding.qualitySpinner;

        // Reads the selected item directly, so each spinner must already have an adapter and a
        // selection when this runs.
        String videoCodec = s1.getSelectedItem().toString();
        String audioCodec = s2.getSelectedItem().toString();
        // Drops every 'p', so "1080p" becomes "1080" before it is compared with initialResolution.
        String resolution = s3.getSelectedItem().toString().replaceAll("p", "");

        if (!videoCodec.equals(fragment.initialVideoCodec)) changed = true;
        if (!audioCodec.equals(fragment.initialAudioCodec)) changed = true;
        if (!resolution.equals(fragment.initialResolution)) changed = true;
        
        if (fragment.binding.clearCacheIcon.isSelected() != fragment.initialDownloadSubtitle) changed = true;
        if (fragment.binding.speedIcon.isSelected() != fragment.initialWifiOnly) changed = true;
        if (fragment.binding.notificationIcon.isSelected() != fragment.initialOfflineSubtitle) changed = true;
        
        boolean dataSaving = !fragment.binding.autoPlayIcon.isSelected();
        if (dataSaving != fragment.initialDataSaving) changed = true;

        // The flag accumulates over all checks, so a single differing field is enough to enable
        // the label. Reverting every field disables it again.
        fragment.binding.qualityLabel.setEnabled(changed);
    }

    // 스피너에서 문자열이 일치하는 첫 항목을 선택
    public static void selectSpinnerItem(Spinner spinner, String value) {
        // A null spinner or value, or a value with no match, leaves the current selection as it
        // is. For example, "webm" in the video codec list selects position 1.
        if (spinner != null && value != null) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (value.equals(spinner.getItemAtPosition(i).toString())) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }
    
	public final void updateStatusLabels() {
		boolean isNotificationOn = false;
		boolean isBgOn = false;

		// Before API 33 (TIRAMISU) there is no runtime POST_NOTIFICATIONS permission, so
		// notifications count as on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (requireContext().checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				isNotificationOn = true;
			}
		} else {
			isNotificationOn = true;
		}

		PowerManager pm = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
		if (pm.isIgnoringBatteryOptimizations(requireContext().getPackageName())) {
			isBgOn = true;
		}
		
		boolean isOverlayOn;
		isOverlayOn = Settings.canDrawOverlays(requireContext());

		binding.generalTitle.setText(isNotificationOn ? R.string.dscLabelNotificationThemeOn : R.string.dscLabelNotificationThemeOff);
		binding.languageLabel.setText(isBgOn ? R.string.dscLabelBgLangOn : R.string.dscLabelBgLangOff);
		binding.cacheLabel.setText(isOverlayOn ? R.string.dscLabelOverlayOn : R.string.dscLabelOverlayOff);
        
		// OR-ing the underline flag keeps existing paint flags, and repeated calls from onResume
		// leave the result the same.
		binding.generalTitle.setPaintFlags(binding.generalTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		binding.languageLabel.setPaintFlags(binding.languageLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.cacheLabel.setPaintFlags(binding.cacheLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        
	}

}
