/*
 * Hosts the subscriptions tab: back, refresh and login buttons above a child container whose
 * content depends on the login state. On a fresh start a logged-in user gets
 * SubscribeFirstFragment, and anyone else gets SubscribeLoginFragment. Later the first page
 * reports logouts through YoutubeLoginListener. onResume swaps in a new first page when the user
 * comes back logged in from the login page or the player. The back callback returns from a second
 * page to the first and hands every other press to the activity.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.FragmentSubscribeBinding;

public class SubscribeFragment extends Fragment implements SubscribeFirstFragment.YoutubeLoginListener {

    public FragmentSubscribeBinding binding;
    /**
     * Set before opening the login page, or by the first page before opening the player. onResume
     * clears it once the activity's main_frame_layout_1 container is no longer visible, then
     * rechecks login.
     */
    public boolean awaitingLoginReturn = false;
    /**
     * Stays null when the no-argument constructor is used; the click handlers check for that.
     */
    public SubscribeListener listener;

    public SubscribeFragment() {}

    public SubscribeFragment(SubscribeListener listener) {
        super();
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the binding by hand, like the first page: missingId is advanced before each
        // lookup, so a failure names the missing view. The container and subscribe_view_2 are only
        // checked for presence and are not stored.
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);

        // 필수 뷰를 찾아 바인딩 생성
        int missingId = R.id.avatar_image;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar_image);
        if (backButton != null) {
            missingId = R.id.subscribeEmptyLayout;
            if (ViewBindings.findChildViewById(view, R.id.subscribeEmptyLayout) != null) {
                missingId = R.id.subscribe_view_2;
                if (ViewBindings.findChildViewById(view, R.id.subscribe_view_2) != null) {
                    missingId = R.id.edit_icon;
                    ImageView refreshButton = (ImageView) ViewBindings.findChildViewById(view, R.id.edit_icon);
                    if (refreshButton != null) {
                        missingId = R.id.fourth_icon;
                        ImageView loginButton = (ImageView) ViewBindings.findChildViewById(view, R.id.fourth_icon);
                        if (loginButton != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentSubscribeBinding(root, backButton, refreshButton, loginButton);
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Dispatches by view id. The login icon marks awaitingLoginReturn and opens the login page;
     * the refresh and back icons forward to the listener.
     */
    public final View.OnClickListener clickListener = v -> {
        SubscribeListener listener = SubscribeFragment.this.listener;
        int id = v.getId();
        if (id == R.id.fourth_icon) {
            // 로그인 버튼 클릭 시 로그인 페이지로 네비게이션
            awaitingLoginReturn = true;  // 로그인 페이지로 이동 표시
            Navigator.openLoginPage(getActivity(), null);
        }
        else if (id == R.id.edit_icon) {
            if (listener != null) {
                listener.onRefreshClicked();
            }
        } else if (id == R.id.avatar_image) {
            if (listener != null) {
                listener.onBackClicked();
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Results a child posts under login_result are handled by a RefreshListener with 5.
        getChildFragmentManager().setFragmentResultListener("login_result", this, new RefreshListener(this, 5));

        binding.loginButton.setOnClickListener(clickListener);
        binding.backButton.setOnClickListener(clickListener);

        binding.refreshButton.setOnClickListener(clickListener);

        // Children are created only on a fresh start; after recreation the child fragment manager
        // restores the previous child.
        if (savedInstanceState == null) {
            synchronized (YoutubeLoginStatusManager.getInstance()) {}
            YoutubeLoginStatusManager loginStatus = YoutubeLoginStatusManager.getInstance();
            boolean isLoggedIn;
            synchronized (loginStatus) {
                isLoggedIn = loginStatus.loggedIn;
            }

            if (isLoggedIn) {
                // 로그인 상태면 SubscribeFirstFragment로 이동
                showFirstPage();
            } else {
                // 로그아웃 상태면 SubscribeLoginFragment로 이동
                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                tx.replace(R.id.subscribeEmptyLayout, new SubscribeLoginFragment());
                tx.commit();
            }
        }

        // Registered with the view lifecycle owner, so the callback is removed together with the
        // view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // From the second page, back returns to the first page. From any other child the
            // press is passed on to the activity.
            Fragment curFragment = getChildFragmentManager().findFragmentById(R.id.subscribeEmptyLayout);
            if (curFragment instanceof SubscribeSecondFragment) {
                showFirstPage();
            } else {
                // Disabling itself before re-dispatching stops this callback from receiving the
                // same press again. It is re-enabled afterwards for later presses.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        }
    };

    /**
     * Always commits a new SubscribeFirstFragment, so its WebView loads the subscriptions page
     * from the start.
     */
    public void showFirstPage() {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.subscribeEmptyLayout, new SubscribeFirstFragment());
        tx.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 로그인 페이지에서 돌아온 경우 체크
        if (awaitingLoginReturn) {
            // Activity의 컨테이너 뷰를 찾아 완전히 닫혔는지 확인
            View navHostContainer = getActivity() != null ? 
                    getActivity().findViewById(R.id.main_frame_layout_1) : null;

            // 컨테이너가 보이지 않는 경우에만 로그인 상태 확인
            if (navHostContainer == null || navHostContainer.getVisibility() != View.VISIBLE) {
                // 로그인 페이지가 닫혔으므로 플래그 리셋
                awaitingLoginReturn = false;

                // 싱글톤 매니저에서 직접 로그인 상태 확인
                YoutubeLoginStatusManager loginStatus = YoutubeLoginStatusManager.getInstance();
                boolean isLoggedIn;
                synchronized (loginStatus) {
                    isLoggedIn = loginStatus.loggedIn;
                }

                // 로그인 상태면 SubscribeFirstFragment로 전환
                if (isLoggedIn) {
                    // Only a first, empty or login child is swapped for a new first page. A second page
                    // is left alone.
                    Fragment current = getChildFragmentManager().findFragmentById(R.id.subscribeEmptyLayout);
                    if (current instanceof SubscribeFirstFragment ||
                        current instanceof SubscribeEmptyFragment ||
                        current instanceof SubscribeLoginFragment) {
                        // A logged-in return reloads even an existing first page, which fetches
                        // the feed again.
                        showFirstPage();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed; the click handlers themselves do not read it.
        binding = null;
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Only a logout changes the child here, replacing it with the login page. A login report
        // leaves the current child as it is.
        if (!isLoggedIn) {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            tx.replace(R.id.subscribeEmptyLayout, new SubscribeLoginFragment());
            tx.commit();
        }
    }

    public interface SubscribeListener {
        void onRefreshClicked();

        void onBackClicked();
    }
}
