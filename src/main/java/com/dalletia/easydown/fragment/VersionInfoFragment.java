/*
 * Shows the app's version screen: the current version, whether the server reports a newer one, and
 * a list of past releases. onCreateView builds the binding by hand, and onViewCreated fills the
 * fixed parts and starts the request. The response callback then parses the JSON with Gson,
 * compares versions through isNewerVersion, and fills the update button, status text and history
 * list. Each failure path ends in showErrorState, which hides the content and shows the error
 * layout. binding is cleared in onDestroyView, so callbacks that arrive late check isAdded, and
 * showErrorState checks for null.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.VersionInfoAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.VersioninfoFragmentBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 버전 정보 확인 화면
 * API에서 버전 정보를 조회하여:
 * - 최신 버전 여부 확인
 * - 업데이트 버튼 표시/숨김
 * - 버전 히스토리 목록 표시
 */
public class VersionInfoFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public VersioninfoFragmentBinding binding;

    // API 응답 데이터
    public AppConfigResponse appConfig;

    /**
     * Checks every required child view in a fixed order before building the binding; some views
     * are only checked and not kept in it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        View view = inflater.inflate(R.layout.versioninfo_fragment, container, false);
        // 필수 뷰를 찾지 못하면 마지막으로 확인한 ID로 예외를 던진다
        int id = R.id.info_layout;
        LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.info_layout);
        if (infoLayout != null) {
            id = R.id.left_button;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.left_button) != null) {
                id = R.id.right_button;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.right_button) != null) {
                    id = R.id.update_button;
                    TextView updateButton = (TextView) ViewBindings.findChildViewById(view, R.id.update_button);
                    if (updateButton != null) {
                        id = R.id.current_version_text;
                        TextView versionText = (TextView) ViewBindings.findChildViewById(view, R.id.current_version_text);
                        if (versionText != null) {
                            id = R.id.status_text;
                            TextView statusText = (TextView) ViewBindings.findChildViewById(view, R.id.status_text);
                            if (statusText != null) {
                                id = R.id.divider;
                                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                                if (divider != null) {
                                    id = R.id.error_view;
                                    View errorView = ViewBindings.findChildViewById(view, R.id.error_view);
                                    if (errorView != null) {
                                        // The error view gets its own binding so showErrorState
                                        // can reach its root.
                                        ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorView);
                                        id = R.id.permission_image_view_1;
                                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.permission_image_view_1) != null) {
                                            id = R.id.completed_list;
                                            RecyclerView historyList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.completed_list);
                                            if (historyList != null) {
                                                id = R.id.version_info_scroll_view;
                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view,
                                                        R.id.version_info_scroll_view);
                                                if (scrollView != null) {
                                                    id = R.id.version_info_constraint_layout_1;
                                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.version_info_constraint_layout_1) != null) {
                                                        id = R.id.version_info_text_view_3;
                                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.version_info_text_view_3) != null) {
                                                            id = R.id.version_info_text_view_4;
                                                            if ((TextView) ViewBindings.findChildViewById(view, R.id.version_info_text_view_4) != null) {
                                                                // The layout root must be a ConstraintLayout, or
                                                                // this cast fails.
                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                binding = new VersioninfoFragmentBinding(root,
                                                                        infoLayout, updateButton, versionText, statusText,
                                                                        divider, errorLayout, historyList, scrollView);
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the failing id into a
        // readable resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; showErrorState checks for this null.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The version label, layout manager and update button listener are set before the request
        // starts, so they are in place whatever the response is.
        super.onViewCreated(view, savedInstanceState);

        // 현재 버전 표시
        binding.versionText.setText(getString(R.string.version_prefix) + " v1.0.8");

        // RecyclerView 설정
        binding.historyList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // 업데이트 버튼
        binding.updateButton.setOnClickListener(new FragmentClickListener(this, 2));

        // API 호출
        loadVersionInfo();
    }

    /**
     * 버전 정보 로드
     * 업데이트 필요 여부에 따라 버튼 표시 및 상태 텍스트 변경
     */
    private void loadVersionInfo() {
        // Called once per onViewCreated, so each newly created view issues its own request.
        Context context = requireContext();

        ApiManager apiManager = new ApiManager(context);

        HashMap<String, String> params = new HashMap<>();
        // The only parameter sent is tool, with the value EZDOWN.
        params.put("tool", "EZDOWN");

        // The URL is the base from Common with /v1/app/config appended; exactly one of the two
        // callback methods below runs.
        apiManager.sendGet(Common.getApiBaseUrl(requireContext()).concat("/v1/app/config"), params, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment has been detached, and isAdded keeps
                // it from touching views or resources in that case.
                if (!isAdded())
                    return;

                try {
                    // Retrofit leaves the body null for non-success status codes, so those end in
                    // the error state too.
                    if (response.body() == null) {
                        showErrorState(VersionInfoFragment.this);
                        return;
                    }

                    // string() reads the whole body, and an IOException here is caught below.
                    String responseBody = response.body().string();

                    Gson gson = new Gson();
                    // fromJson returns null for an empty string and throws on malformed JSON; both
                    // lead to the error state.
                    AppConfigResponse data = gson.fromJson(responseBody, AppConfigResponse.class);

                    // 에러 처리: success가 false이거나 data가 null
                    if (data == null || !data.success || data.data == null) {
                        showErrorState(VersionInfoFragment.this);
                        return;
                    }

                    // API 응답 데이터 저장
                    appConfig = data;

                    // 버전 비교 및 UI 업데이트
                    AppConfigResponse.UpdateInfo update = data.data.update;
                    // Without update information, the button and status text keep whatever state
                    // the layout gives them.
                    if (update != null && update.latest_version != null) {
                        // The installed version is compared as the literal '1.0.8', the same value
                        // shown in the version label.
                        boolean needUpdate = isNewerVersion("1.0.8", update.latest_version);

                        if (needUpdate) {
                            // 업데이트 필요
                            binding.updateButton.setVisibility(View.VISIBLE);
                            binding.statusText.setText(R.string.latest_version);
                        } else {
                            // 최신 버전
                            binding.updateButton.setVisibility(View.GONE);
                            binding.statusText.setText(R.string.latest);
                        }
                    }

                    // 버전 히스토리 표시
                    List<AppConfigResponse.HistoryItem> history = data.data.history;
                    // An absent or empty history leaves the list without an adapter, so it shows
                    // nothing.
                    if (history != null && !history.isEmpty()) {
                        binding.historyList.setAdapter(new VersionInfoAdapter(data.data.history));
                    }

                } catch (Exception e) {
                    e.getMessage();
                    // Any exception from reading or parsing, JSON syntax errors included, ends in
                    // the error state.
                    showErrorState(VersionInfoFragment.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.getMessage();
                // A network failure shows the error state only while the fragment is still added.
                if (isAdded()) {
                    showErrorState(VersionInfoFragment.this);
                }
            }
        });

    }

    /**
     * 스토어로 이동
     * 원스토어 앱을 먼저 열고, 실패하면 원스토어 웹 페이지를 연다
     */
    public final void openStore() {
        // 패키지 이름 확인
        String packageName = requireContext().getPackageName();

        // startActivity throws when no installed app handles the store scheme, and the catch then
        // opens the store's web product page instead.
        try {
            // 1. 먼저 시도해볼 원스토어 스킴
            Uri onestoreUri = Uri.parse("onestore://common/product/ONESTORE_PRODUCT_ID");
            Intent intent = new Intent(Intent.ACTION_VIEW, onestoreUri);
            startActivity(intent);

        } catch (Exception e) {
            Uri webUri = Uri
                    .parse("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=ONESTORE_PRODUCT_ID");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }

    /**
     * 에러 상태 표시
     * 네트워크 오류, 서버 오류, 빈 데이터 등의 상황에서 호출
     * - 버전 정보 영역 숨김
     * - 에러 메시지 표시
     */
    public static void showErrorState(VersionInfoFragment fragment) {
        VersioninfoFragmentBinding binding = fragment.binding;
        // Returns quietly once the view has been destroyed.
        if (binding == null) return;

        // 콘텐츠 숨김
        binding.scrollView.setVisibility(View.GONE);
        // Both the scroll view and the info layout are hidden, which leaves only the error layout
        // visible.
        fragment.binding.infoLayout.setVisibility(View.GONE);

        // 에러 상태 표시
        fragment.binding.errorLayout.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 버전 비교 (시맨틱 버전)
     *
     * @param current 현재 버전
     * @param latest  최신 버전
     * @return true if latest > current
     */
    private boolean isNewerVersion(String current, String latest) {
        try {
            // Both strings are split on literal dots, and a missing trailing part counts as 0, so
            // '1.0' equals '1.0.0'.
            String[] currentParts = current.split("\\.");
            String[] latestParts = latest.split("\\.");

            int maxLength = Math.max(currentParts.length, latestParts.length);

            // The first differing part decides: for current '1.0.8' and latest '1.1', index 0
            // gives 1 and 1, then index 1 gives 1 > 0, so the result is true.
            for (int i = 0; i < maxLength; i++) {
                int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
                // Parts are parsed only as they are reached, so '2.x' against '1.0.8' returns true
                // at index 0 before 'x' is parsed, while '1.0.x' throws at index 2.
                int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;

                if (latestPart > currentPart) {
                    return true;
                } else if (latestPart < currentPart) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
        }

        // Equal versions, an older latest version or a non-numeric part that gets reached all
        // return false, so no update is offered.
        return false;
    }
}
