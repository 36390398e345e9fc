/*
 * Shows a bottom sheet of radio choices for either one download item or a multi-selection. In
 * single mode the caller assigns context, item and listener, and the choices come from the item's
 * downloadState when the view is built: DOWNLOADING offers pause and delete, QUEUED only delete,
 * any other state open and delete. In multi mode, set up by the two-argument constructor, three
 * fixed choices map to the OnMultiActionListener methods. Picking any choice runs the matching
 * callback and then dismisses the sheet.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogDownloadingActionBottomSheetBinding;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.RadioItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadingActionBottomSheetDialog extends BottomSheetDialogFragment {

	public interface OnActionListener {
		void onOpen(DownloadItem item);
		void onPause(DownloadItem item);
		void onDelete(DownloadItem item);
	}

	public DownloadItem item;
	public OnActionListener listener;

	// 複数アクション用
	public OnMultiActionListener multiActionListener;
	/**
	 * Chooses the mode; only the two-argument constructor sets it to true.
	 */
	public boolean multiSelect = false;

	public Context context;

	public interface OnMultiActionListener {
		void onPrimaryAction();
		void onSecondaryAction();
		void onTertiaryAction();
	}

	public DownloadingActionBottomSheetDialog() {
	}

	public DownloadingActionBottomSheetDialog(Context context, OnMultiActionListener listener) {
		this.context = context;
		this.multiActionListener = listener;
		multiSelect = true;
	}

	/**
	 * Leaves every field unset; context, item and listener must be assigned before the sheet is
	 * shown.
	 */
	public DownloadingActionBottomSheetDialog(int ignored) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		// DownloadNewBottomSheetDialogと同様の設定
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		com.google.android.material.bottomsheet.BottomSheetBehavior behavior = dialog.getBehavior();
		behavior.setDraggable(false);
		behavior.setHideable(true);

		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (context == null) {
			dismissAllowingStateLoss();
			return new View(requireContext());
		}
		// Each mode needs its own listener (and single mode its item), so a missing one closes the
		// sheet with an empty placeholder view.
		if (!multiSelect && (item == null || listener == null)) {
			dismissAllowingStateLoss();
			return new View(requireContext());
		}
		if (multiSelect && (multiActionListener == null)) {
			dismissAllowingStateLoss();
			return new View(requireContext());
		}

		// レイアウトを展開して必須ビューを取得
		View root = inflater.inflate(R.layout.dialog_downloading_action_bottom_sheet, container, false);
		// The radio group is the only view the binding requires.
		CustomRadioGroup radioGroup = (CustomRadioGroup) ViewBindings.findChildViewById(root, R.id.radio_group);
		if (radioGroup == null) {
			String resourceName = root.getResources().getResourceName(R.id.radio_group);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		binding = new DialogDownloadingActionBottomSheetBinding((ConstraintLayout) root, radioGroup);

		if(multiSelect) {
			// 複数アクションを表示
			binding.radioGroup.setItems(Arrays.asList(
					new RadioItem(getResources().getString(R.string.downloading_action_pause_selected), ""), new RadioItem(getResources().getString(R.string.downloading_action_resume_selected), ""), new RadioItem(getResources().getString(R.string.downloading_action_delete_selected), "")));
			// 8 dp is converted to pixels and truncated to int for the spacing between items.
			binding.radioGroup.setItemSpacing((int) Common.dpToPx(context, 8.0f));
			binding.radioGroup.checkedIconRes = R.drawable.ic_radio_checked;
			binding.radioGroup.uncheckedIconRes = R.drawable.ic_radio_unchecked;
			// The icon resources must be set before this call so it draws with them.
			binding.radioGroup.updateSelectionIcons();

			binding.radioGroup.setLayoutMode(CustomRadioGroup.LayoutMode.NONE);
			binding.radioGroup.setOnSelectedListener(new CustomRadioGroup.OnSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					// Indexes follow the order of the three items above; any other index runs no
					// callback but still dismisses.
					switch (index) {
						case 0:
							multiActionListener.onPrimaryAction();
							break;
						case 1:
							multiActionListener.onSecondaryAction();
							break;
						case 2:
							multiActionListener.onTertiaryAction();
							break;
					}
					dismiss();
				}
			});
		} else {
			// ステータスに応じた選択肢の設定 (表示時点のステータスで判定)
			final DownloadItem.DownloadState downloadState = item.downloadState;
			List<RadioItem> items = getRadioItems(downloadState);

			binding.radioGroup.setItems(items);
			binding.radioGroup.setItemSpacing((int) Common.dpToPx(context, 8.0f));
			binding.radioGroup.checkedIconRes = R.drawable.ic_radio_checked;
			binding.radioGroup.uncheckedIconRes = R.drawable.ic_radio_unchecked;
			binding.radioGroup.updateSelectionIcons();
			binding.radioGroup.setLayoutMode(CustomRadioGroup.LayoutMode.NONE);
			binding.radioGroup.setOnSelectedListener(new CustomRadioGroup.OnSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					// ステータスに応じた処理
					switch (downloadState) {
						// Index 0 pauses; any other index deletes.
						case DOWNLOADING:
							// Index 0: Pause, 1: Delete
							if (index == 0) listener.onPause(item);
							else listener.onDelete(item);
							break;
						// Only one choice is shown, so every index means delete.
						case QUEUED:
							// Index 0: Delete
							listener.onDelete(item);
							break;
						default:
							// Index 0: Open, 1: Delete
							if (index == 0) listener.onOpen(item);
							else listener.onDelete(item);
							break;
					}
					dismiss();
				}

			});
		}

		return binding.rootLayout;
	}

	private List<RadioItem> getRadioItems(DownloadItem.DownloadState downloadState) {
		List<RadioItem> items;
		// Must stay in step with the switch in the selection handler, which maps indexes to
		// actions by the same states.
		switch (downloadState) {
			case DOWNLOADING:
				items = Arrays.asList(
						new RadioItem(getResources().getString(R.string.downloading_action_pause), ""),
						new RadioItem(getResources().getString(R.string.downloading_action_delete), "")
				);
				break;
			case QUEUED:
				items = Collections.singletonList(
						new RadioItem(getResources().getString(R.string.downloading_action_delete), "")
				);
				break;
			default:
				items = Arrays.asList(
						new RadioItem(getResources().getString(R.string.downloading_action_open), ""),
						new RadioItem(getResources().getString(R.string.downloading_action_delete), "")
				);
		}
		return items;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the views after destruction; binding is non-null only while the view exists.
		binding = null;
	}

	/** このBottomSheetのBinding */
	public DialogDownloadingActionBottomSheetBinding binding;

	@Override
	public void onStart() {
		super.onStart();
		BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			android.view.Window window = dialog.getWindow();
			// Clearing both backgrounds lets the layout's own shape show instead of the default
			// sheet background.
			View containerView = window.findViewById(R.id.container);
			containerView.setBackgroundColor(Color.TRANSPARENT);
			View bottomSheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
			bottomSheet.setBackgroundColor(Color.TRANSPARENT);
			Common.expandBottomSheet(dialog);
		}
	}
}
