/*
 * Shows the general settings screen, which has language and theme spinners, an auto-save toggle
 * and three permission rows for notifications, battery optimization and drawing over other apps.
 * Saved values are read from EzDownPreference into the widgets and into the initial* fields. Every
 * widget change calls updateApplyEnabled, which enables Apply only while some widget differs from
 * those fields. Permission rows show the live system state; tapping a denied row shows the save
 * overlay and opens the matching system settings screen, and onResume hides the overlay and
 * re-reads the states. Apply stores the choices, sets the app locale, marks a pending recreate and
 * finishes the activity.
 */
package com.dalletia.easydown.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.CustomSpinnerAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.FragmentGeneralSettingsBinding;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class GeneralSettingsFragment extends Fragment {

    /**
     * Assigned only in onCreateView, after every required view is found, and cleared in
     * onDestroyView; later code such as posted runnables, onResume and updateApplyEnabled checks
     * it for null first.
     */
    public FragmentGeneralSettingsBinding binding;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    public Context context;
    /**
     * Stays null when the host does not implement OnEzDownFragmentEventListener, and every use
     * checks for that.
     */
    public OnEzDownFragmentEventListener listener;

    // 모드 및 언어 설정 변경 여부 확인을 위한 변수
    // 언어 코드 리스트
    public static final String[] languageCodes = {
            "", // item_auto → fallback (무시)
            "ko", // item_korean
            "en", // item_english
            "jp", // item_japanese
            "tw"  // item_chinese_traditional
    };
    /**
     * Spinner positions as last saved, the baseline for updateApplyEnabled; Apply overwrites them.
     * For example, a saved language of 1 with the spinner moved to 2 enables Apply, and moving it
     * back to 1 disables it again if nothing else changed.
     */
    public int initialLanguagePosition;
    public int initialModePosition;
    /**
     * Auto-save flag as read from preferences, compared with the toggle's selected state.
     */
    public boolean initialSwitchOn;

    /**
     * While true, spinner selection callbacks return without recomputing the Apply button.
     */
    public boolean ignoreSelection = false; //  선택무시 변수

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnEzDownFragmentEventListener) {
            this.listener = (OnEzDownFragmentEventListener) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view itself.
        View root = inflater.inflate(R.layout.fragment_general_settings, container, false);
        // 필수 뷰를 차례로 찾고, 없으면 해당 ID를 담아 예외를 던짐
        int missingId;
        // Each lookup stores its ID in missingId before searching, so a break out of this labeled
        // block leaves the ID of the view that was not found for the exception below; a layout
        // missing any one of these views fails at once.
        findViews:
        {
            missingId = R.id.general_settings_linear_layout_1;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.noti_status_text;
            TextView notiStatusText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (notiStatusText == null) break findViews;
            missingId = R.id.noti_toggle_image;
            ImageView notiToggleImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (notiToggleImage == null) break findViews;
            missingId = R.id.general_settings_linear_layout_2;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.batt_status_text;
            TextView battStatusText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (battStatusText == null) break findViews;
            missingId = R.id.batt_toggle_image;
            ImageView battToggleImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (battToggleImage == null) break findViews;
            missingId = R.id.bottom_action_layout;
            if ((RelativeLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.back_icon;
            ImageView settingContainer = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (settingContainer == null) break findViews;
            missingId = R.id.left_button;
            TextView backButton = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (backButton == null) break findViews;
            missingId = R.id.right_button;
            TextView applyButton = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (applyButton == null) break findViews;
            missingId = R.id.quality_spinner;
            Spinner languageSpinner = (Spinner) ViewBindings.findChildViewById(root, missingId);
            if (languageSpinner == null) break findViews;
            missingId = R.id.general_settings_linear_layout_3;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.overlay_status_text;
            TextView overlayStatusText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (overlayStatusText == null) break findViews;
            missingId = R.id.overlay_toggle_image;
            ImageView overlayToggleImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (overlayToggleImage == null) break findViews;
            missingId = R.id.save_overlay;
            LinearLayout saveOverlay = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (saveOverlay == null) break findViews;
            missingId = R.id.scroll_view;
            if ((ScrollView) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.general_settings_linear_layout_4;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.auto_save_status_text;
            TextView autoSaveStatusText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (autoSaveStatusText == null) break findViews;
            missingId = R.id.auto_save_toggle_image;
            ImageView autoSaveToggleImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (autoSaveToggleImage == null) break findViews;
            // The inflated root must itself be a ConstraintLayout; if it is not, this cast throws
            // ClassCastException rather than taking the missing-view path.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            missingId = R.id.speed_label;
            if ((TextView) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.mode_spinner;
            Spinner modeSpinner = (Spinner) ViewBindings.findChildViewById(root, missingId);
            if (modeSpinner == null) break findViews;
            missingId = R.id.download_settings_relative_layout_1;
            if ((RelativeLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            // Views that are only checked for presence above are not passed to the binding.
            binding = new FragmentGeneralSettingsBinding(rootLayout,
                    notiStatusText, notiToggleImage, battStatusText, battToggleImage, settingContainer,
                    backButton, applyButton, languageSpinner, overlayStatusText, overlayToggleImage,
                    saveOverlay, autoSaveStatusText, autoSaveToggleImage, modeSpinner);
            return rootLayout;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    // 설정을 표시하기 전에 시스템 권한 상태를 확인
    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs when the user returns from a system settings screen, so the overlay
        // its shortcut showed is hidden and permission states are re-read here. The guard skips
        // both when there is no view.
        if (binding == null) return;
        hideOverlay();
        refreshPermissionToggles();
    }

    //  권한 상태 새로고침 & UI 업데이트
    public final void refreshPermissionToggles() {
        // 1) 알림 권한 (Android 13+)
        boolean notiGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;

        // 2) 배터리 최적화 제외 확인
        boolean battOptGranted = isBatteryOptimizationIgnored();

        // 3) 오버레이(다른 앱 위 표시) 권한 확인 (SYSTEM_ALERT_WINDOW)
        boolean overlayGranted = Settings.canDrawOverlays(requireContext());

        //  토글 이미지 및 문구 갱신
        setToggleImage(binding.notiToggleImage, notiGranted);
        // The granted flags are captured by the listeners below, so a permission granted in system
        // settings shows up only on the next call of this method, which onResume makes.
        binding.notiStatusText.setText(notiGranted ? R.string.allow : R.string.deny);
        // A tap on a granted row does nothing. Each denied branch below shows the overlay and then
        // opens this app's notification settings screen.
        binding.notiToggleImage.setOnClickListener(v -> {
            if (!notiGranted) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        showOverlay();
                        // The Handler uses the calling thread's looper, and the one-second delay
                        // lets the overlay appear before the settings screen covers it.
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                            startActivity(intent);
                        }, 1000);
                    } else {
                        showOverlay();
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                            startActivity(intent);
                        }, 1000);
                    }
                } else {
                    // Android 12 이하: 앱 알림 설정 화면 바로 열기
                    showOverlay();
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                        startActivity(intent);
                    }, 1000);
                }
            }
        });


        setToggleImage(binding.battToggleImage, battOptGranted);
        binding.battStatusText.setText(battOptGranted ? R.string.allow : R.string.deny);
        // The package: URI names this app for the battery optimization settings intent.
        binding.battToggleImage.setOnClickListener(v -> {
            if (!battOptGranted) {
                showOverlay();
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                    startActivity(intent);
                }, 1000);
            }
        });


        setToggleImage(binding.overlayToggleImage, overlayGranted);
        binding.overlayStatusText.setText(overlayGranted ? R.string.allow : R.string.deny);
        // ACTION_MANAGE_OVERLAY_PERMISSION with this app's package URI opens the
        // draw-over-other-apps setting for this app.
        binding.overlayToggleImage.setOnClickListener(v -> {
            if (!overlayGranted) {
                showOverlay();
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                    startActivity(intent);
                }, 1000);
            }
        });
    }

    /**
     * Shows the save overlay above its siblings and tells the host that interaction is paused: the
     * listener gets false, and a parent EzdownFragment has its refresh disabled. hideOverlay
     * undoes each step, so the two are meant to be called in pairs.
     */
    public final void showOverlay() {
        if (binding.saveOverlay != null) {
            binding.saveOverlay.bringToFront();
            binding.saveOverlay.setVisibility(View.VISIBLE);
        }
        // 리스너도 상위로 전달
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }

        if (getParentFragment() instanceof EzdownFragment)
            ((EzdownFragment) getParentFragment()).setRefreshEnabled(false);
    }

    public final void hideOverlay() {
        if (binding.saveOverlay != null) {
            binding.saveOverlay.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }

        if (getParentFragment() instanceof EzdownFragment)
            ((EzdownFragment) getParentFragment()).setRefreshEnabled(true);
    }

    /**
     * 현재 앱이 배터리 최적화 제외 상태인지 확인
     */
    public final boolean isBatteryOptimizationIgnored() {
        // Asks PowerManager whether this package is exempt from battery optimization;
        // requireContext throws if the fragment is not attached.
        PowerManager pm = (PowerManager) requireContext()
                .getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(requireContext().getPackageName());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The label order matches languageCodes and the switch in the Apply handler, so one
        // spinner position indexes all three. Each native name is left untranslated so it can be
        // recognized in any locale.
        List<String> languageList = Arrays.asList(
                getString(R.string.item_auto),
                "한국어",
                "English",
                "日本語",
                "繁體中文"
        );

        CustomSpinnerAdapter languageAdapter = new CustomSpinnerAdapter(context, languageList);
        binding.languageSpinner.setAdapter(languageAdapter);
        // Spinner height is known only after layout, so a posted runnable sets the drop-down
        // offset to place the list just below the spinner. The binding check covers a view
        // destroyed before the runnable runs.
        binding.languageSpinner.post(() -> {
            if (binding != null) binding.languageSpinner.setDropDownVerticalOffset(binding.languageSpinner.getHeight());
        });
        int savedLanguage = EzDownPreference.getLanguage(context);
        // The saved language is used directly as a spinner position, so it must stay within the
        // five entries, 0 to 4.
        binding.languageSpinner.setSelection(savedLanguage);

        List<String> modeList = Arrays.asList(
                getString(R.string.item_primary),
                getString(R.string.item_primary_sub),
                getString(R.string.item_sub)
        );

        CustomSpinnerAdapter modeAdapter = new CustomSpinnerAdapter(context, modeList);
        binding.modeSpinner.setAdapter(modeAdapter);
        binding.modeSpinner.post(() -> {
            if (binding != null) binding.modeSpinner.setDropDownVerticalOffset(binding.modeSpinner.getHeight());
        });
        int theme = EzDownPreference.getTheme(context);
        // The theme preference is likewise a position into modeList, 0 to 2.
        binding.modeSpinner.setSelection(theme);

        // One listener serves both spinners, because a change in either is handled the same way:
        // Apply is re-evaluated.
        AdapterView.OnItemSelectedListener selectionListener =
                new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(
                            AdapterView<?> parent, View v, int pos, long id) {
                        if (ignoreSelection) return;
                        updateApplyEnabled();
                    }
                    @Override public void onNothingSelected(AdapterView<?> parent) {}
                };
        binding.languageSpinner.setOnItemSelectedListener(selectionListener);
        binding.modeSpinner.setOnItemSelectedListener(selectionListener);

        // The auto-save state lives in the toggle's selected flag, which setToggleImage sets, and
        // it is compared with this baseline.
        initialSwitchOn = EzDownPreference.getSaveSearchHistory(context);
        setToggleImage(binding.autoSaveToggleImage, initialSwitchOn);
        binding.autoSaveStatusText.setText(
                initialSwitchOn ? R.string.allow : R.string.deny
        );
        binding.autoSaveToggleImage.setOnClickListener(v -> {
            // Flips from the current selected flag rather than from the preference, so repeated
            // taps alternate between on and off.
            boolean turnOn = !binding.autoSaveToggleImage.isSelected();
            setToggleImage(binding.autoSaveToggleImage, turnOn);
            binding.autoSaveStatusText.setText(turnOn ? R.string.allow : R.string.deny);
            updateApplyEnabled();
        });

        // These baselines are read from the same preferences as the spinner selections above, so
        // freshly shown values equal them and Apply stays disabled.
        initialModePosition     = EzDownPreference.getTheme(context);
        initialLanguagePosition = EzDownPreference.getLanguage(context);

        refreshPermissionToggles();

        // These listeners replace the ones refreshPermissionToggles has just set. onResume, which
        // follows, calls that method again and puts its own listeners back in place of these.
        binding.notiToggleImage.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            startActivity(intent);
            showOverlay();
        });
        // Re-reads the state at tap time and opens settings only if the state is still denied, but
        // shows the overlay in either case.
        binding.battToggleImage.setOnClickListener(v -> {
            boolean currentStatus = isBatteryOptimizationIgnored();
            if (!currentStatus) {
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                startActivity(intent);
            }
            showOverlay();
        });
        binding.overlayToggleImage.setOnClickListener(v -> {
            boolean currentStatus = Settings.canDrawOverlays(requireContext());
            if (!currentStatus) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                startActivity(intent);
            }
            showOverlay();
        });

        // Apply starts disabled, and updateApplyEnabled turns it on once a widget differs from the
        // saved state.
        binding.applyButton.setEnabled(false);
        binding.applyButton.setOnClickListener(v -> {
            // A fresh random ID is added to Common.inProgressIds and passed to
            // Common.updateSwitchState below.
            UUID workerId = UUID.randomUUID();
            Common.inProgressIds.add(workerId.toString());

            Context appCtx = requireContext().getApplicationContext();
            // Writes use the application context, which outlives this fragment and the activity
            // that is finished at the end of this handler.
            EzDownPreference.putTheme(appCtx, binding.modeSpinner.getSelectedItemPosition());
            int newPos = binding.languageSpinner.getSelectedItemPosition();
            EzDownPreference.putLanguage(appCtx, newPos);
            // Saves the code for the chosen position; for example, position 1 stores "ko".
            // onViewCreated reads this key back each time the view is created.
            EzDownPreference.putString(appCtx, "KEY_PENDING_LANGUAGE", languageCodes[newPos]);

            // Making the current choice the new baseline before updateApplyEnabled runs turns
            // Apply off again.
            initialModePosition  = binding.modeSpinner.getSelectedItemPosition();
            initialLanguagePosition = newPos;
            updateApplyEnabled();

            // On versions before Android 13, night mode is set to MODE_NIGHT_NO whichever theme
            // position was chosen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO);
            }

            // Position 0 passes an empty locale list, which leaves AppCompat with no app-specific
            // locale. Any other position maps to a language tag through the switch; for example, 3
            // gives "ja", and an unknown position falls back to "ko".
            if (newPos != 0) {
                String code;
                switch (newPos) {
                    case 1: code = "ko"; break;
                    case 2: code = "en"; break;
                    case 3: code = "ja"; break;
                    case 4: code = "zh-TW"; break;
                    default:code = "ko"; break;
                }
                EzDownPreference.putLanguage(context, context.getResources().getConfiguration().locale.toString());
                androidx.core.os.LocaleListCompat localeList =
                        androidx.core.os.LocaleListCompat.forLanguageTags(code);
                AppCompatDelegate.setApplicationLocales(localeList);
            } else {
                AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList());
            }

            // Marks a recreate as pending, shows the overlay so it blocks input, passes the mode,
            // the auto-save flag and the worker ID to Common, and finally closes the activity.
            Common.setWorkerStatus(context, Common.WORKER_STATUS.PENDING_LANGUAGE_RECREATE);
            binding.saveOverlay.setVisibility(View.VISIBLE);
            Common.updateSwitchState(context, binding.modeSpinner.getSelectedItemPosition(), binding.autoSaveToggleImage.isSelected(), workerId);
            requireActivity().finish();
        });
        binding.backButton.setOnClickListener(v -> {
            // Leaves this screen without saving, by popping the parent fragment manager's back
            // stack.
            getParentFragmentManager().popBackStack();
        });

        Context ctx = requireContext();
        Set<String> inProgressIds = Common.inProgressIds;

        // A pending language code saved by an earlier Apply is handed to
        // Common.updateLanguageSetting each time the view is created. An empty code is skipped.
        String pendingLang = EzDownPreference.getString(ctx, "KEY_PENDING_LANGUAGE", null);
        if (pendingLang != null && !pendingLang.isEmpty()) {
            Common.updateLanguageSetting(ctx, pendingLang);
        }


        // The back_icon view is bound under the name settingContainer. Tapping it starts an
        // explicit ACTION_PROCESS_TEXT intent of type text/plain, aimed by class name at an
        // activity in this app's package.
        binding.settingContainer.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_PROCESS_TEXT);
            i.setType("text/plain");
            i.setClassName(requireContext().getPackageName(),
                    "com.ezdown.nc.textTranslate.ActivityTranslateText");
            startActivity(i);

        });

        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed. While the save overlay is visible, back presses are consumed and ignored;
        // otherwise the callback disables itself and pops the back stack.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(
                        getViewLifecycleOwner(),
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                if (binding != null
                                        && binding.saveOverlay.getVisibility() == View.VISIBLE) {
                                    return;
                                }

                                this.setEnabled(false); // 핸들러 해제
                                getParentFragmentManager().popBackStack();
                            }
                        });


    }

    /**
     * Enables Apply when any of the three values differs from its baseline. The binding check lets
     * callbacks that arrive after onDestroyView return without effect.
     */
    public final void updateApplyEnabled() {
        if (binding == null) return;
        boolean languageChanged = binding.languageSpinner.getSelectedItemPosition() != initialLanguagePosition;
        boolean modeChanged     = binding.modeSpinner.getSelectedItemPosition()     != initialModePosition;
        // The auto-save toggle is drawn selected while the stored flag is on, the way Apply stores
        // it back.
        boolean autoSaveChanged = binding.autoSaveToggleImage.isSelected() != initialSwitchOn;
        binding.applyButton.setEnabled(languageChanged || modeChanged || autoSaveChanged);
    }

    /**
     * The selected flag doubles as the stored on/off state that the auto-save click and
     * updateApplyEnabled read back, so the flag and the image are always set together here.
     */
    public static void setToggleImage(ImageView iv, boolean isOn) {
        iv.setSelected(isOn);
        iv.setImageResource(isOn ? R.drawable.toggle_switch_on : R.drawable.toggle_switch_off);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the null checks elsewhere detect that the view is gone.
        binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
        listener = null;
    }
}
