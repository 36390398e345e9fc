/*
 * Runs a search entry screen that shows the user's search history under a text field and returns a
 * chosen keyword to the caller as an activity result. Typing non-empty text hands the current text
 * to a background task, while emptying the field reloads history through loadSearchHistory.
 * Loading and deleting history goes to a remote endpoint unless Common.getLoginState returns 2; in
 * that case background threads running ActivityTaskRunnable2 or ActivityTaskRunnable do the work.
 * The saved-history preference is read at every load, and the toggle link changes it through
 * confirmation dialogs whose callbacks update the label, the empty card and the list together.
 * parseSuggestions turns a JSONP suggestion payload into SearchItem objects.
 */
package com.dalletia.easydown.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.SearchHistoryAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomTypefaceSpan;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.ActivitySearchInputBinding;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.DeleteSearchRequest;
import com.dalletia.easydown.retrofit.response.ClientsResponse;
import com.dalletia.easydown.retrofit.response.SearchListResponse;
import com.dalletia.easydown.retrofit.response.SearchListResponse.SearchItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.view.VoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are reached only through binding, which onCreate assigns before registering any listener,
 * so every handler below can rely on it being set.
 */
public class SearchInputActivity extends EnActivity {
    public static final int DUMMY_INDEX = 0;

    public ActivitySearchInputBinding binding;

    public AppDatabase database;

    /**
     * Holds the rows on screen: loadSearchHistory replaces them with setItems, and
     * deleteSearchItems reads items and findItemsById to decide what to delete.
     */
    public SearchHistoryAdapter historyAdapter;

    /**
     * Fetched once in onCreate; onResume checks it for null before asking for the soft keyboard.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Launched by the mic button for RECORD_AUDIO; the grant result goes to the
     * VoiceSearchListener given at registration.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Common.setViewFocusable(binding.getRoot(), true);

        database = AppDatabase.getInstance(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Registration has to happen during creation, because registerForActivityResult throws
        // once the activity has reached STARTED.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new VoiceSearchListener(this)
        );

        // The label comes from the saved-history preference; the dialog callbacks below swap
        // between the same two strings when they change the preference.
        if (!EzDownPreference.getSaveSearchHistory(this)) {
            binding.tvToggleHistory.setText(ContextCompat.getString(this, R.string.saved_history_text));
        } else {
            binding.tvToggleHistory.setText(ContextCompat.getString(this, R.string.stop_save_history_text));
        }

        // OR-ing adds the underline and keeps the flags already set; the dialog callbacks apply it
        // again after each setText.
        binding.tvToggleHistory.setPaintFlags(binding.tvToggleHistory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        binding.ivMicIcon.setOnClickListener(clickListener);

        binding.tvToggleHistory.setOnClickListener(clickListener);

        binding.tvClearHistory.setOnClickListener(clickListener);

        // itemClickListener is a field initializer, and those run before onCreate, so it is
        // already set when the adapter is created here.
        historyAdapter = new SearchHistoryAdapter(itemClickListener);
        binding.rvSearchHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvSearchHistory.setAdapter(historyAdapter);

        binding.ivClearText.setOnClickListener(new SearchInputClickListener(this, 0));

        binding.ibBack.setOnClickListener(new SearchInputClickListener(this, 1));

        // 輸入框的字型
        Typeface typeface1 = ResourcesCompat.getFont(this, R.font.chinese_text);
        binding.etChannelUrl.setTypeface(typeface1);

        // The span covers the whole hint, so the empty field shows its hint in heiti_tc while
        // typed text uses the chinese_text font set just above.
        Typeface typeface2 = ResourcesCompat.getFont(this, R.font.heiti_tc);
        SpannableString spannableHintMessage = new SpannableString(getResources().getString(R.string.search_enter_url));
        spannableHintMessage.setSpan(new CustomTypefaceSpan(typeface2), 0, spannableHintMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.etChannelUrl.setHint(spannableHintMessage);

        binding.etChannelUrl.setOnTouchListener(new ActivityTouchListener(this, 1));

        binding.etChannelUrl.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        // All the work happens in onTextChanged; the before and after callbacks are left empty.
        binding.etChannelUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Non-empty text shows the clear icon and starts a new thread running TaskRunnable
                // with the whole current text, once per change; typing "abc" one letter at a time
                // starts three threads, for "a", "ab" and "abc".
                if (charSequence != null && charSequence.length() != 0) {
                    binding.ivClearText.setVisibility(View.VISIBLE);

                    String searchKeyword = charSequence.toString();

                    new Thread(new TaskRunnable(7, SearchInputActivity.this, searchKeyword)).start();
                } else {
                    // Empty text, whether deleted by hand or cleared by the clear icon, falls back
                    // to history and makes the toggle link visible again if it had been hidden.
                    loadSearchHistory();  // 載入搜索歷史

                    binding.ivClearText.setVisibility(View.GONE);

                    if (binding.tvToggleHistory.getVisibility() != View.VISIBLE) {
                        binding.tvToggleHistory.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.etChannelUrl.setOnEditorActionListener(new SearchEditorActionListener(this));

        // 從Intent獲取關鍵字，若有則填入輸入框
        Intent intent = getIntent();
        String keyword = null;

        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
        }

        if (keyword != null && !keyword.isEmpty()) {
            binding.etChannelUrl.setText(keyword);
            // Puts the cursor after the last character so further typing appends to the prefilled
            // keyword.
            binding.etChannelUrl.setSelection(keyword.length());
        } else {
            loadSearchHistory();  // 載入搜索歷史
        }
    }

    @Override
    public void onResume() {
        // Runs on each resume, not only the first, so focus and the keyboard request repeat
        // whenever the screen comes back to the foreground; SHOW_IMPLICIT is a request the system
        // may decline.
        super.onResume();
        // 请求焦点并显示键盘
        binding.etChannelUrl.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(binding.etChannelUrl, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * One listener shared by the mic icon, the history toggle and the clear-all link, chosen by
     * view id; any other id does nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.ivMicIcon) {
                // With RECORD_AUDIO already granted, the voice dialog opens at once with a
                // VoiceResultListener bound to the input field.
                if (ContextCompat.checkSelfPermission(SearchInputActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    VoiceDialog dialog = new VoiceDialog(new VoiceResultListener(SearchInputActivity.this, binding.etChannelUrl, 1));
                    dialog.show(getSupportFragmentManager(), "voiceDialog");
                } else {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after the user has chosen not to be asked again, so the stored
                    // KEY_MIC_PERMISSION_REQUESTED flag tells those two apart. Rationale true asks
                    // again; false with the flag set opens VoiceDialog in mode 0 without asking;
                    // false without the flag marks the flag and makes the first request.
                    boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(SearchInputActivity.this, Manifest.permission.RECORD_AUDIO);
                    boolean hasRequested = EzDownPreference.getBoolean(SearchInputActivity.this, "KEY_MIC_PERMISSION_REQUESTED");

                    if (canAskAgain) {
                        EzDownPreference.putBoolean(SearchInputActivity.this, "KEY_MIC_PERMISSION_REQUESTED", true);

                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                    } else if (hasRequested) {
                        VoiceDialog dialog = new VoiceDialog(new VoiceSearchListener(SearchInputActivity.this), 0);
                        dialog.show(getSupportFragmentManager(), "voiceDialog");
                    } else {
                        EzDownPreference.putBoolean(SearchInputActivity.this, "KEY_MIC_PERMISSION_REQUESTED", true);

                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                    }
                }
            } else if (id == R.id.tvToggleHistory) {
                // The preference is read at click time rather than taken from the label, so the
                // dialog chosen always matches the stored setting.
                if (EzDownPreference.getSaveSearchHistory(SearchInputActivity.this)) {
                    // 標題
                    String title = getResources().getString(R.string.hint_title);
                    // 內容
                    CharSequence html = getResources().getText(R.string.stop_save_history);
                    SpannableString spannableMessage = new SpannableString(html);

                    // 內容設定HTML
                    Annotation[] annotations = spannableMessage.getSpans(0, spannableMessage.length(), Annotation.class);
                    for (Annotation annotation : annotations) {
                        if ("black_text".equals(annotation.getValue())) {
                            int start = spannableMessage.getSpanStart(annotation);
                            int end = spannableMessage.getSpanEnd(annotation);

                            spannableMessage.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableMessage.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    // Opens MainActivity with the settings action; CLEAR_TOP with
                                    // SINGLE_TOP reuses an existing MainActivity in the task
                                    // instead of stacking a new one, and finish() closes this
                                    // screen without setting a result, so the caller sees
                                    // RESULT_CANCELED.
                                    Intent intent = new Intent(SearchInputActivity.this, MainActivity.class);
                                    intent.setAction("com.dalletia.easydown.action.OPEN_SETTINGS");
                                    intent.putExtra("from_search_input", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true);
                                    ds.setColor(ContextCompat.getColor(SearchInputActivity.this, R.color.blue_highlight_text));
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // 停止儲存歷史對話框
                    CustomDialog stopDialog = new CustomDialog(SearchInputActivity.this);
                    // The dialog is configured after show(), and showDialog() is the last call;
                    // new settings go between the two.
                    stopDialog.show();
                    // 設定標題
                    stopDialog.setTitleText(title);
                    // 內容框
                    stopDialog.setMessageSpannable(spannableMessage);
                    // 內容文字大小
                    stopDialog.setMessageTextSize(16.0F);
                    // 設定標題文字大小為預設
                    stopDialog.setTitleTextSizeDefault();
                    // 內容文字居中
                    stopDialog.binding.messageText.setGravity(Gravity.CENTER);
                    // 左鈕文字設定
                    stopDialog.setLeftButtonText(getResources().getString(R.string.cancel));
                    // 設定左鈕文字顏色為預設
                    stopDialog.setLeftButtonTextColorDefault();
                    // 右鈕文字設定
                    stopDialog.setRightButtonText(getResources().getString(R.string.hint_confirm));
                    // 設定右按鈕背景
                    stopDialog.setRightButtonBackground(R.drawable.bg_button_dialog_red);
                    // 右鈕文字顏色設定
                    stopDialog.setRightButtonTextColor(R.color.white);
                    // 右鈕點擊可用
                    stopDialog.setRightButtonEnabled(true);
                    // 對話框點擊監聽
                    stopDialog.setClickListener(new CustomDialog.OnDialogClickListener() {
                        // The left-button callback is the one that turns saving off: it swaps the
                        // label, shows the empty card with the no-data message, hides the
                        // clear-all row and writes false to KEY_SAVE_SEARCH_HISTORY. The
                        // right-button callback is empty.
                        @Override
                        public void onLeftClick() {
                            binding.tvToggleHistory.setText(ContextCompat.getString(SearchInputActivity.this, R.string.saved_history_text));
                            binding.tvToggleHistory.setPaintFlags(binding.tvToggleHistory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            binding.cardEmpty.setVisibility(View.VISIBLE);
                            binding.rvSearchHistory.setVisibility(View.GONE);
                            showNoHistoryMessage();
                            binding.clearSearchHistory.setVisibility(View.GONE);
                            // Only the preference changes; nothing is deleted locally or on the
                            // server, and every later loadSearchHistory call returns early while
                            // the value stays false.
                            EzDownPreference.putBoolean(SearchInputActivity.this, "KEY_SAVE_SEARCH_HISTORY", false);
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
                    stopDialog.showDialog();
                } else {
                    // 標題
                    String title = getResources().getString(R.string.confirm_start_history);
                    // 內容
                    CharSequence html = getResources().getText(R.string.stop_save_history);
                    SpannableString spannableMessage = new SpannableString(html);

                    // 內容設定HTML
                    Annotation[] annotations = spannableMessage.getSpans(0, spannableMessage.length(), Annotation.class);
                    for (Annotation annotation : annotations) {
                        if ("black_text".equals(annotation.getValue())) {
                            int start = spannableMessage.getSpanStart(annotation);
                            int end = spannableMessage.getSpanEnd(annotation);

                            spannableMessage.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableMessage.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    Intent intent = new Intent(SearchInputActivity.this, MainActivity.class);
                                    intent.setAction("com.dalletia.easydown.action.OPEN_SETTINGS");
                                    intent.putExtra("from_search_input", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true);
                                    ds.setColor(ContextCompat.getColor(SearchInputActivity.this, R.color.blue_highlight_text));
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // 開始儲存歷史對話框
                    CustomDialog startDialog = new CustomDialog(SearchInputActivity.this);
                    startDialog.show();
                    // 設定標題
                    startDialog.setTitleText(title);
                    // 內容框
                    startDialog.setMessageSpannable(spannableMessage);
                    // 內容文字大小
                    startDialog.setMessageTextSize(16.0F);
                    // 設定標題文字大小為預設
                    startDialog.setTitleTextSizeDefault();
                    // 內容文字居中
                    startDialog.binding.messageText.setGravity(Gravity.CENTER);
                    // 左鈕文字設定
                    startDialog.setLeftButtonText(getResources().getString(R.string.cancel));
                    // 設定左鈕文字顏色為預設
                    startDialog.setLeftButtonTextColorDefault();
                    // 右鈕文字設定
                    startDialog.setRightButtonText(getResources().getString(R.string.confirm_start));
                    // 設定右按鈕背景
                    startDialog.setRightButtonBackground(R.drawable.bg_button_dialog_red);
                    // 右鈕文字顏色設定
                    startDialog.setRightButtonTextColor(R.color.white);
                    // 右鈕點擊可用
                    startDialog.setRightButtonEnabled(true);
                    // 對話框點擊監聽
                    startDialog.setClickListener(new CustomDialog.OnDialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            // The preference is written before loadSearchHistory runs, because
                            // that method reads it first and would otherwise return early and show
                            // the empty card.
                            EzDownPreference.putBoolean(SearchInputActivity.this, "KEY_SAVE_SEARCH_HISTORY", true);
                            binding.tvToggleHistory.setText(ContextCompat.getString(SearchInputActivity.this, R.string.stop_save_history_text));
                            binding.tvToggleHistory.setPaintFlags(binding.tvToggleHistory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            loadSearchHistory();
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
                    startDialog.showDialog();
                }
            } else if (id == R.id.tvClearHistory) {
                // 標題
                String title = getResources().getString(R.string.hint_delete_all);

                // 刪除歷史紀錄對話框
                CustomDialog dialog = new CustomDialog(SearchInputActivity.this);
                dialog.show();
                // 設定標題
                dialog.setTitleText(title);
                // 設定標題文字大小為預設
                dialog.setTitleTextSizeDefault();
                // 隱藏內容框
                dialog.hideMessage();
                // 左鈕文字設定
                dialog.setLeftButtonText(getResources().getString(R.string.cancel));
                // 設定左鈕文字顏色為預設
                dialog.setLeftButtonTextColorDefault();
                // 右鈕文字設定
                dialog.setRightButtonText(getResources().getString(R.string.delete));
                // 設定右按鈕背景
                dialog.setRightButtonBackground(R.drawable.bg_button_dialog_red);
                // 右鈕文字顏色設定
                dialog.setRightButtonTextColor(R.color.white);
                // 右鈕點擊可用
                dialog.setRightButtonEnabled(true);
                // 對話框點擊監聽
                dialog.setClickListener(new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        // 刪除搜尋歷史
                        deleteSearchItems(SearchInputActivity.this, -1);
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                dialog.showDialog();
            }
        }
    };

    /**
     * Chooses what the history area shows: with saving off it shows the empty card and returns
     * without fetching; otherwise it shows the loading state and fetches history, either from the
     * endpoint or, for login state 2, on a background thread that this method does not wait for.
     */
    public void loadSearchHistory() {
        if (!EzDownPreference.getSaveSearchHistory(SearchInputActivity.this)) {
            binding.rvSearchHistory.setVisibility(View.GONE);
            binding.cardEmpty.setVisibility(View.VISIBLE);
            showNoHistoryMessage();
            binding.clearSearchHistory.setVisibility(View.GONE);

            return;
        }

        // The loading icon and text are shown while the request runs. Only a successful response,
        // an exception or a request failure replaces them.
        binding.clearSearchHistory.setVisibility(View.VISIBLE);
        binding.ivEmptyIcon.setImageResource(R.drawable.ic_loading);
        binding.tvEmptyMessage.setText(getResources().getString(R.string.loading_searching));

        if (Common.getLoginState(SearchInputActivity.this) != 2) {
            String endPoint = "https://api.search-service.example/v2/ezdown/searches";
            // The GET is sent with an empty parameter map.
            Map<String, String> params = new HashMap<>();

            new ApiManager(SearchInputActivity.this).sendGet(endPoint, params, new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A non-2xx status, null body, or null or unsuccessful parse leaves the
                        // views as set above.
                        if (!response.isSuccessful()) {
                            response.code();

                            return;
                        }

                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseBody = body.string();
                            // 解析JSON
                            Gson gson = new Gson();
                            SearchListResponse resp = gson.fromJson(responseBody, SearchListResponse.class);

                            // 回傳清單成功時
                            if (resp != null && resp.success && resp.data != null) {
                                if (binding.clearSearchHistory.getVisibility() == View.GONE) {
                                    binding.clearSearchHistory.setVisibility(View.VISIBLE);
                                }

                                // A full notifyDataSetChanged happens only when displayMode
                                // actually changes to 1; when it is already 1, setItems alone
                                // supplies the new rows.
                                if (historyAdapter.displayMode != 1) {
                                    historyAdapter.displayMode = 1;
                                    historyAdapter.notifyDataSetChanged();  // 整體更新(切換模式時才呼叫)
                                }

                                // 顯示後端回傳的清單
                                historyAdapter.setItems(resp.data);

                                // 是否有清單值
                                List<SearchItem> items = resp.data;

                                // The result decides visibility: data [] shows the empty card with
                                // the no-data text and hides the clear-all row, while a list with
                                // one or more items shows the list and hides the card.
                                if (items != null && items.size() > 0) {
                                    // 顯示清單，隱藏文字
                                    binding.rvSearchHistory.setVisibility(View.VISIBLE);
                                    binding.cardEmpty.setVisibility(View.GONE);
                                    binding.clearSearchHistory.setVisibility(View.VISIBLE);
                                } else {
                                    // 隱藏清單，顯示文字
                                    binding.rvSearchHistory.setVisibility(View.GONE);
                                    binding.cardEmpty.setVisibility(View.VISIBLE);
                                    showNoHistoryMessage();
                                    binding.clearSearchHistory.setVisibility(View.GONE);
                                }

                                // Makes the toggle link visible again after a successful load in
                                // case something had hidden it.
                                if (binding.tvToggleHistory.getVisibility() != View.VISIBLE) {
                                    binding.tvToggleHistory.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                        showNoHistoryMessage();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.getMessage();
                    showNoHistoryMessage();
                }
            });
        } else {
            Thread thread = new Thread(new ActivityTaskRunnable2(SearchInputActivity.this, 12));
            thread.start();
        }
    }

    // 將空白卡片的載入圖示與文字換成無資料訊息
    void showNoHistoryMessage() {
        binding.ivEmptyIcon.setImageResource(R.drawable.ic_no_history);
        binding.tvEmptyMessage.setText(getResources().getString(R.string.no_data_found));
    }

    /**
     * A tap returns the keyword to the caller and closes the screen; a long press deletes only
     * that item by id; the action tap copies the keyword into the field, which fires the text
     * watcher and its background task.
     */
    public final SearchHistoryAdapter.OnItemClickListener itemClickListener = new SearchHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(SearchItem item) {
            String keyword = item.keyword;

            returnKeyword(keyword);
        }

        @Override
        public void onItemLongClick(SearchItem item) {
            deleteSearchItems(SearchInputActivity.this, item.id);
        }

        @Override
        public void onItemActionClick(SearchItem item) {
            binding.etChannelUrl.setText(item.keyword);
            binding.etChannelUrl.setSelection(item.keyword.length());
        }
    };

    /**
     * targetId -1 selects every item in historyAdapter.items, and any other value selects what
     * findItemsById returns for it. The method returns at once when the adapter has not been
     * created, and otherwise splits on the same login state as loadSearchHistory.
     */
    public static void deleteSearchItems(SearchInputActivity activity, int targetId) {
        if (activity.historyAdapter == null) return;

        // 判斷登入狀態
        if (Common.getLoginState(activity) != 2) {
            List<SearchItem> targetItems = activity.historyAdapter.items;
            // 刪除指定id
            if (targetId != -1) {
                targetItems = activity.historyAdapter.findItemsById(targetId);
            }

            // 請求後台清除搜尋歷史
            ApiManager manager = new ApiManager(activity);
            ArrayList<Integer> objectsId = new ArrayList<>();
            // Items with a negative id are left out of the request; ids 5, -2 and 0 send [5, 0].
            // If no ids remain, the delete is still sent with an empty list.
            for (SearchItem item : targetItems) {
                // id < 0 的項目不回傳後台
                if (item.id >= 0) {
                    objectsId.add(item.id);
                }
            }

            manager.sendDelete("https://api.search-service.example/v2/ezdown/searches", new DeleteSearchRequest(objectsId), new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        if (!response.isSuccessful()) {
                            response.code();
                            return;
                        }

                        ResponseBody body = response.body();
                        if (body == null) return;

                        String responseBody = body.string();
                        // 解析JSON
                        Gson gson = new Gson();
                        ClientsResponse resp = gson.fromJson(responseBody, ClientsResponse.class);

                        // History is reloaded only after a parsed success, so the list then
                        // matches the server; a non-2xx status, null body, false success, parse
                        // error or network failure leaves the rows on screen as they were.
                        if (resp != null && resp.success) {
                            activity.loadSearchHistory();
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.getMessage();
                }
            });
        } else {
            // The login state 2 path sends keywords instead of ids, plus targetId, to
            // ActivityTaskRunnable on a new thread, and this method does not reload the list on
            // that path.
            List<SearchItem> targetItems = activity.historyAdapter.items;
            // 刪除指定id
            if (targetId != -1) {
                targetItems = activity.historyAdapter.findItemsById(targetId);
            }

            // 將搜尋項目轉換成keyword
            ArrayList<String> targetKeyword = new ArrayList<>();
            for (SearchItem item : targetItems) {
                targetKeyword.add(item.keyword);
            }

            // 開啟thread進行搜尋歷史刪除
            Thread thread = new Thread(new ActivityTaskRunnable(activity, targetId, targetKeyword));
            thread.start();
        }
    }

    // 回傳關鍵字給呼叫端
    public void returnKeyword(String keyword) {
        Intent result = new Intent();

        result.putExtra("keyword", keyword);

        // This method is the only one here that sets RESULT_OK with a "keyword" extra before
        // finishing.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Expects a payload like window.google.ac.h([...]) whose element at index 1 is an array of
     * arrays, each holding a suggestion string at index 0. For example
     * window.google.ac.h(["ab",[["abc",0],["abd",0]]]) yields two items, abc and abd. Any
     * exception is caught and printed, and the items built so far are returned, so a null or
     * malformed input gives an empty list.
     */
    public static ArrayList<SearchItem> parseSuggestions(String rawData) {
        ArrayList<SearchItem> items = new ArrayList<>();
        try {
            // 1. 清理 JSONP，取得純 JSON 陣列
            String jsonStr = rawData;

            if (jsonStr.startsWith("window.google.ac.h(")) {
                // 19 is the length of the prefix window.google.ac.h(, so exactly that prefix is
                // cut; input without it is parsed as it is.
                jsonStr = jsonStr.substring(19);
            }

            // This check runs before trim, so it removes the parenthesis only when ')' is the very
            // last character.
            if (jsonStr.endsWith(")")) {
                jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            }

            jsonStr = jsonStr.trim();

            // 2. 解析整體 JSON 陣列
            JSONArray rootArray = new JSONArray(jsonStr);

            // 3. 取得建議字串陣列（index 1）
            JSONArray suggestionsArray = rootArray.getJSONArray(1);

            // 4. 準備時間，補 currentTime
            double searchedAt = Common.currentTimeSeconds();

            // 5. 逐一讀取建議字串並建立物件
            for (int i = 0; i < suggestionsArray.length(); i++) {
                // An entry that is not an array, or has no string at index 0, throws and ends the
                // loop, leaving only the items added before it.
                String keyword = suggestionsArray.getJSONArray(i).getString(0);

                SearchItem item = new SearchItem();
                // Every item gets id 0 and the same searched_at, taken once before the loop.
                item.id = 0;
                item.keyword = keyword;
                item.searched_at = searchedAt;

                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
