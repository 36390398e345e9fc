/*
 * Builds the settings screen: it inflates a view binding, fills four spinners with fixed option
 * lists, restores four toggle icons from EzDownPreference and writes each toggle back on click. It
 * also switches the app's night mode through the static applyTheme helper. The lifecycle methods
 * share the fields: onAttach stores context and listener, onCreateView creates the binding,
 * onViewCreated wires everything, onDestroyView drops the binding and onDetach drops context and
 * listener. Spinner setup is partly deferred through EzdownInfoTask runnables, which are posted to
 * each spinner or run on a new thread.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.CustomSpinnerAdapter;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.databinding.FragmentEzdownSettingsBinding;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

import java.util.Arrays;
import java.util.List;

public class EzdownInfoFragment extends Fragment {

   public Context context;
   public FragmentEzdownSettingsBinding binding;
   public OnEzDownFragmentEventListener listener;
   /**
    * Reset to false in onViewCreated just before the background task with code 1 starts, so each
    * newly created view begins uninitialized.
    */
   public boolean initialized = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
      // The listener is kept only when the host implements the interface; otherwise it stays null.
      if (context instanceof OnEzDownFragmentEventListener) {
         this.listener = (OnEzDownFragmentEventListener) context;
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      binding = FragmentEzdownSettingsBinding.inflate(inflater, container);
      return binding.getRoot();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // The stored theme index picks which one of the three theme buttons starts out selected.
      updateThemeButtons(EzDownPreference.getTheme(context));

      // The list position is the stored language index that is restored below; position 0 is the
      // localized auto-detect entry.
      List<String> options = Arrays.asList(getString(R.string.auto_detected), "한국어", "English", "日本語", "繁體中文");


      CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(context, options);
      binding.themeSpinner.setAdapter(adapter);
      // The posted task runs on the UI thread after the current message, once the spinner is
      // attached, rather than inside this method.
      binding.themeSpinner.post(new EzdownInfoTask(this, 0));
      int lanIndex = EzDownPreference.getLanguage(context);
      // The stored index is applied before the listener is attached on the next line, so the
      // listener is not in place when this call is made.
      binding.themeSpinner.setSelection(lanIndex);
      binding.themeSpinner.setOnItemSelectedListener(new EzdownInfoLanguageSpinnerListener(this));


      // The field names do not match their content: speedSpinner holds video formats,
      // languageSpinner holds audio formats and qualitySpinner holds resolutions.
      options = Arrays.asList("mp4", "webm", "av01"); // 옵션 값 설정

      adapter = new CustomSpinnerAdapter(context, options);
      binding.speedSpinner.setAdapter(adapter);
      binding.speedSpinner.post(new EzdownInfoTask(this, 2));

      options = Arrays.asList("m4a", "opus"); // 옵션 값 설정

      adapter = new CustomSpinnerAdapter(context, options);
      binding.languageSpinner.setAdapter(adapter);
      binding.languageSpinner.post(new EzdownInfoTask(this, 3));

      options = Arrays.asList("2160p", "1440p", "1080p", "720p", "480p", "360p", "240p");
      adapter = new CustomSpinnerAdapter(context, options);
      binding.qualitySpinner.setAdapter(adapter);
      binding.qualitySpinner.post(new EzdownInfoTask(this, 4));

      // A single listener instance serves all three format spinners.
      EzdownInfoFormatSpinnerListener spinnerListener = new EzdownInfoFormatSpinnerListener(this);

      binding.speedSpinner.setOnItemSelectedListener(spinnerListener);
      binding.languageSpinner.setOnItemSelectedListener(spinnerListener);
      binding.qualitySpinner.setOnItemSelectedListener(spinnerListener);
      initialized = false;
      // Runs task code 1 off the UI thread, after initialized has been cleared.
      new Thread(new EzdownInfoTask(this, 1)).start();
      binding.clearCacheLabel.setText(getResources().getString(R.string.save_search_history));

      boolean downloadSubtitle = EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE");
      boolean wifiOnly = EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY");
      boolean offlineSubtitle = EzDownPreference.getBoolean(context, "KEY_OFFLINE_SUBTITLE_ON");
      // The autoPlayIcon state is inverted: it is selected when saving search history is off.
      if (EzDownPreference.getSaveSearchHistory(context)) {
         binding.autoPlayIcon.setSelected(false);
      } else {
         binding.autoPlayIcon.setSelected(true);
      }

      if (downloadSubtitle) {
         binding.clearCacheIcon.setSelected(true);
      } else {
         binding.clearCacheIcon.setSelected(false);
      }

      if (wifiOnly) {
         binding.speedIcon.setSelected(true);
      } else {
         binding.speedIcon.setSelected(false);
      }

      if (offlineSubtitle) {
         binding.notificationIcon.setSelected(true);
      } else {
         binding.notificationIcon.setSelected(false);
      }

      binding.autoPlayIcon.setOnClickListener(clickListener);
      binding.clearCacheIcon.setOnClickListener(clickListener);
      binding.speedIcon.setOnClickListener(clickListener);
      binding.notificationIcon.setOnClickListener(clickListener);
      binding.notificationLayout.setOnClickListener(clickListener);
      binding.downloadPathLayout.setOnClickListener(clickListener);
      binding.wifiOnlyLayout.setOnClickListener(clickListener);
      requireActivity()
         .getOnBackPressedDispatcher()
         .addCallback(getViewLifecycleOwner(), new EzdownInfoBackPressedCallback(this));
   }

   /**
    * Dispatches on the clicked view's id. Three icons flip a boolean preference and mirror it into
    * their selected state. Three layouts call applyTheme with 0, 1 or 2. autoPlayIcon keeps its
    * inverted mapping.
    */
   public final View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
         if (v.getId() == binding.clearCacheIcon.getId()) {
            // The new value comes from the stored preference rather than the icon's state, so the
            // icon and the preference end up equal after every click.
            boolean on = !EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SUBTITLE");
            binding.clearCacheIcon.setSelected(on);
            EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SUBTITLE", on);
         } else if (v.getId() == binding.speedIcon.getId()) {
            boolean on = !EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY");
            binding.speedIcon.setSelected(on);
            EzDownPreference.putBoolean(context, "KEY_WIFI_ONLY", on);
         } else if (v.getId() == binding.notificationIcon.getId()) {
            boolean on = !EzDownPreference.getBoolean(context, "KEY_OFFLINE_SUBTITLE_ON");
            binding.notificationIcon.setSelected(on);
            EzDownPreference.putBoolean(context, "KEY_OFFLINE_SUBTITLE_ON", on);
         } else if (v.getId() == binding.notificationLayout.getId()) {
            applyTheme(EzdownInfoFragment.this, 0);
         } else if (v.getId() == binding.downloadPathLayout.getId()) {
            applyTheme(EzdownInfoFragment.this, 1);
         } else if (v.getId() == binding.wifiOnlyLayout.getId()) {
            applyTheme(EzdownInfoFragment.this, 2);
         } else if (v.getId() == binding.autoPlayIcon.getId()) {
            // Example: history saving is true, so the icon becomes selected and false is stored.
            // The next click reads false, clears the icon and stores true.
            boolean on = EzDownPreference.getSaveSearchHistory(context);
            binding.autoPlayIcon.setSelected(on);
            EzDownPreference.putBoolean(context, "KEY_SAVE_SEARCH_HISTORY", !on);
         }
      }
   };

   /**
    * Shows autoPlayLayout on top, then maps which to a night mode: 1 gives MODE_NIGHT_YES, 2 gives
    * MODE_NIGHT_NO, and any other value gives MODE_NIGHT_FOLLOW_SYSTEM. The theme setter's
    * callback receives both which and the mode. The fragment's binding must be non-null when this
    * is called.
    */
   public static void applyTheme(EzdownInfoFragment fragment, int which) {
      fragment.binding.autoPlayLayout.bringToFront();
      fragment.binding.autoPlayLayout.setVisibility(View.VISIBLE);

      int mode;
      if (which == 1) {
         mode = AppCompatDelegate.MODE_NIGHT_YES;
      } else if (which == 2) {
         mode = AppCompatDelegate.MODE_NIGHT_NO;
      } else {
         mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
      }

      YoutubeThemeSetter.setTheme(fragment.context, which, new EzdownInfoThemeSetListener(fragment, which, mode));
   }


   /**
    * Index 0, 1 or 2 selects exactly one of the three buttons and clears the other two; any other
    * index leaves all three unchanged.
    */
   public final void updateThemeButtons(int index) {
      if (index == 0) {
         binding.themeArrow.setSelected(true);
         binding.qualityArrow.setSelected(false);
         binding.wifiOnlyIcon.setSelected(false);
      } else if (index == 1) {
         binding.themeArrow.setSelected(false);
         binding.qualityArrow.setSelected(true);
         binding.wifiOnlyIcon.setSelected(false);
      } else if (index == 2) {
         binding.themeArrow.setSelected(false);
         binding.qualityArrow.setSelected(false);
         binding.wifiOnlyIcon.setSelected(true);
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Cleared so the destroyed view is not retained. clickListener and applyTheme dereference
      // binding, so they must not run after this point.
      binding = null;
   }


   @Override
   public final void onDetach() {
      super.onDetach();
      // Both fields are cleared on detach; code that reads context afterwards gets null.
      this.context = null;
      this.listener = null;
   }

   // Selects the first spinner item whose text equals the target
   public static void selectSpinnerItem(Spinner spinner, String target) {
      // A null target leaves the current selection unchanged.
      if (target == null) {
         return;
      }
      // Compares each item's toString with the target. The break keeps the first match, and if
      // nothing matches the selection is left as it was.
      for (int i = 0; i < spinner.getCount(); i++) {
         if (target.equals(spinner.getItemAtPosition(i).toString())) {
            spinner.setSelection(i);
            break;
         }
      }
   }
}
