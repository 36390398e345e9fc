/*
 * Hosts the home header and a child container. The container gets a HomeMainFragment on first
 * creation, while a restored state keeps whatever child the child fragment manager restores. One
 * click listener handles all four header icons: one returns to the main page from the sub or hype
 * page, one opens search, one asks the owner to go back, and one flips the main page's toggle
 * view. As the main page's LoadFinishListener, this fragment shows or hides the search icon
 * through setProgressVisible.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment implements HomeMainFragment.LoadFinishListener {

    public FragmentHomeBinding binding;

    /**
     * Null when the no-arg constructor is used, including when the system recreates the fragment;
     * the avatar click checks for that.
     */
    public HomeListener listener;

    /**
     * Implemented by the owner to handle the avatar icon's back request.
     */
    public interface HomeListener {
        void onBackRequested();
    }

    public HomeFragment() {}

    public HomeFragment(HomeListener listener) {
        this.listener = listener;
    }

    /**
     * HomeMainFragment를 화면에 보여주는 함수
     */
    public final void showHomeMain() {
        // Needs the fragment to be added, because the child fragment manager is usable only then.
        // It replaces the current child in home_container with a new HomeMainFragment that reports
        // back to this fragment.
        if (!isAdded()) return;
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        // -> HomeFragment 자신을 HomeMainFragment에 넘김
        tx.replace(
                R.id.home_container,
                new HomeMainFragment(this)
        );
        tx.commit();
    }

    @Override
    public final void setProgressVisible(boolean visible) {
        if (binding != null) {
            binding.fourthIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /* ---------- ViewBinding ---------- */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // 필수 뷰를 차례로 찾고, 없으면 해당 ID를 담아 예외를 던짐
        int missingId;
        // Each lookup stores its ID before searching, so a break out of this block reports the
        // view that was not found in the exception below.
        findViews:
        {
            missingId = R.id.avatar_image;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (firstIcon == null) break findViews;
            missingId = R.id.second_icon;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (secondIcon == null) break findViews;
            missingId = R.id.home_container;
            if ((FrameLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            // The inflated root must be a ConstraintLayout; if it is not, this cast throws
            // ClassCastException rather than the missing-view exception.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            missingId = R.id.edit_icon;
            ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (thirdIcon == null) break findViews;
            missingId = R.id.header_layout;
            if ((RelativeLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.fourth_icon;
            ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (fourthIcon == null) break findViews;
            binding = new FragmentHomeBinding(rootLayout, firstIcon, secondIcon, thirdIcon, fourthIcon);
            return rootLayout;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        // On recreation the child fragment manager restores the previous child itself, so
        // inserting a new one here would replace it.
        if (s == null) showHomeMain();   // 최초 한 번만 삽입
        binding.fourthIcon.setOnClickListener(clickListener);
        binding.thirdIcon.setOnClickListener(clickListener);
        binding.firstIcon.setOnClickListener(clickListener);
        binding.secondIcon.setOnClickListener(clickListener);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the sub and hype pages switch back to main; a tap while the main page is
            // showing does nothing.
            if (id == R.id.edit_icon) {
                Fragment cur = getChildFragmentManager().findFragmentById(R.id.home_container);
                if (cur instanceof HomeSubFragment || cur instanceof HomeHypeFragment) {
                    showHomeMain();
                }

            } else if (id == R.id.fourth_icon) {
                // Opens search with no query.
                Navigator.openSearch(getActivity(), null);

            } else if (id == R.id.avatar_image) {
                if (listener != null) listener.onBackRequested();

            } else if (id == R.id.second_icon) {
                Fragment cur = getChildFragmentManager().findFragmentById(R.id.home_container);
                // Uses the main page's loaded flag as the toggle state. If loaded is false,
                // toggleView becomes visible and loaded becomes true; the next tap hides it and
                // sets loaded back to false.
                if (cur instanceof HomeMainFragment) {
                    HomeMainFragment hm = (HomeMainFragment) cur;
                    if (!hm.loaded) {
                        hm.binding.toggleView.setVisibility(View.VISIBLE);
                    } else {
                        hm.binding.toggleView.setVisibility(View.INVISIBLE);
                    }
                    hm.loaded = !hm.loaded;
                }
            }
        }
    };
}
