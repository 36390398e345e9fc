/*
 * Shows a list of saved shared videos, lets the user select, delete, download or share them, and
 * accepts new shared YouTube links. Loading, checking and removal work run on new threads through
 * task classes that take this fragment, and results come back through showMessage and refreshUi,
 * which post to the UI thread. items holds the data as loaded, while sortItems gives the adapter a
 * sorted copy; removeItems edits both. Views are looked up in onCreateView, so the methods that
 * touch them expect a created view.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.SharedAdapter;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharedFragment extends Fragment {

    /**
     * Sort modes for sortMode; sortItems treats any other value like SORT_RECENT.
     */
    private static final int SORT_RECENT = 0;
    private static final int SORT_NAME_ASC = 1;
    private static final int SORT_NAME_DESC = 2;

    public RecyclerView recyclerView;
    public SharedAdapter adapter;
    public LinearLayout selectAllButton;
    public TextView selectAllText;
    public LinearLayout deleteButton;
    public LinearLayout emptyActions;
    public TextView downloadButton;
    public TextView shareButton;
    public View emptyView;
    public LinearLayout progressView;
    public ConstraintLayout bottomBar;
    public TextView titleText;

    public int sortMode = SORT_RECENT;
    /**
     * Unsorted source for sortItems, which gives the adapter a copy rather than this list.
     */
    public ArrayList<SharedMeta> items = new ArrayList<>();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_download_shared, container, false);

        recyclerView = root.findViewById(R.id.recycler_shared);
        selectAllButton = root.findViewById(R.id.btn_select_all);
        selectAllText = root.findViewById(R.id.select_all_text);
        deleteButton = root.findViewById(R.id.btn_delete);
        emptyActions = root.findViewById(R.id.empty_actions);
        downloadButton = root.findViewById(R.id.btn_download);
        shareButton = root.findViewById(R.id.btn_share);
        emptyView = root.findViewById(R.id.empty_view);
        progressView = root.findViewById(R.id.progress_view);
        bottomBar = root.findViewById(R.id.bottom_background_layout);
        titleText = root.findViewById(R.id.text);

        titleText.setText(R.string.tab_shared);

        adapter = new SharedAdapter();
        adapter.selectionListener = new SharedFragmentListener(this);
        adapter.swipeHelper = new SharedFragmentListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Each of the five controls gets its own SharedFragmentClickListener, told apart by a code
        // from 0 to 4.
        selectAllButton.setOnClickListener(new SharedFragmentClickListener(this, 2));

        deleteButton.setOnClickListener(new SharedFragmentClickListener(this, 0));

        downloadButton.setOnClickListener(new SharedFragmentClickListener(this, 3));

        shareButton.setOnClickListener(new SharedFragmentClickListener(this, 1));

        bottomBar.setOnClickListener(new SharedFragmentClickListener(this, 4));

        loadItems();
        return root;
    }

    public final void loadItems() {
        // The context is read here and handed to the worker thread; nothing starts if the fragment
        // is detached or has no context.
        if (isAdded()) {
            Context context = getContext();
            if (context != null) {
                new Thread(new FragmentTaskRunnable(23, this, context)).start();
            }
        }
    }

    public final void handleSharedUrl(String sharedUrl) {
        // Null, empty or detached input returns silently; a link with no recognizable video id
        // shows a toast instead.
        if (sharedUrl == null || sharedUrl.isEmpty() || !isAdded()) {
            return;
        }
        String videoId = extractVideoId(sharedUrl);
        if (videoId == null) {
            CustomToast.showToastRes(getActivity(), R.string.invalid_shared_video);
            return;
        }
        // The progress view is shown before the check thread starts, under the same attached and
        // context checks as loadItems.
        progressView.setVisibility(View.VISIBLE);
        if (isAdded()) {
            Context context = getContext();
            if (context != null) {
                new Thread(new LoginOrCheckTask(this, context, videoId, sharedUrl)).start();
            }
        }
    }

    private static String extractVideoId(String url) {
        Matcher m = Pattern.compile(
                "(?:youtube\\.com/watch\\?.*v=|youtu\\.be/|youtube\\.com/shorts/|youtube\\.com/live/)([a-zA-Z0-9_-]{11})")
                .matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Touches views, so it belongs on the UI thread. The adapter drops its own selected rows,
     * items loses each entry matched by a SharedMetaVideoIdPredicate built from the given metas,
     * the empty state follows the adapter's list, and a background task then receives the metas.
     */
    public static void removeItems(SharedFragment fragment, ArrayList<SharedMeta> metas) {
        fragment.adapter.removeSelectedItems();
        for (SharedMeta meta : metas) {
            fragment.items.removeIf(new SharedMetaVideoIdPredicate(meta, 1));
        }
        fragment.updateEmptyState(fragment.adapter.items.isEmpty());
        new Thread(new FragmentTaskRunnable(24, fragment, metas)).start();
    }

    /**
     * Callable from worker threads: the message is posted to the UI thread, or dropped when the
     * fragment is detached.
     */
    public final void showMessage(int messageRes) {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new DispatchRunnable(messageRes, 5, this));
        }
    }

    public final void refreshUi() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new FragmentActionTask(this, 12));
        }
    }

    public final void sortItems() {
        ArrayList<SharedMeta> sortedList = new ArrayList<>(items);
        switch (sortMode) {
            case SORT_NAME_ASC:
                Collections.sort(sortedList, new DownloadSortComparator(6));
                break;
            case SORT_NAME_DESC:
                Collections.sort(sortedList, new DownloadSortComparator(7));
                break;
            case SORT_RECENT:
            default:
                Collections.sort(sortedList, new DownloadSortComparator(8));
                break;
        }
        adapter.setItems(sortedList);
        updateEmptyState(sortedList.isEmpty());
    }

    /**
     * An empty list hides the list, select-all, bottom bar and empty actions; a non-empty list
     * shows all but emptyActions, whose visibility stays as it was.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyActions.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public final void updateSelectAll() {
        // Returns before any view or requireContext call when there is no adapter or the fragment
        // is detached, since requireContext would throw then.
        if (adapter == null || !isAdded()) {
            return;
        }
        if (adapter.areAllSelected()) {
            selectAllButton.setBackgroundResource(R.drawable.bg_round_2dp_grey_cccccc);
            selectAllText.setText(R.string.deselect_all);
            selectAllText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_666666));
        } else {
            selectAllButton.setBackgroundResource(R.drawable.bg_round_2dp_green);
            selectAllText.setText(R.string.select_all);
            selectAllText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white));
        }
    }

    /**
     * Copies a stored record into the model used by the download code; a missing originTitle falls
     * back to title. Duration is read as seconds: 125 becomes "2:05" and 3725 becomes "62:05", as
     * no hours field is used; zero or negative leaves the length text unset.
     */
    public static YoutubeVideoItem toVideoItem(SharedMeta meta) {
        YoutubeVideoItem videoItem = new YoutubeVideoItem();
        videoItem.setVideoId(meta.videoId);
        videoItem.setVideoTitle(meta.title);
        if (meta.originTitle != null) {
            videoItem.setOriginTitle(meta.originTitle);
        } else {
            videoItem.setOriginTitle(meta.title);
        }
        videoItem.setThumbnail(meta.thumbnailUrl);
        videoItem.setAuthor(meta.channel);
        if (meta.duration > 0) {
            videoItem.setLengthText(
                    String.format("%d:%02d", meta.duration / 60, meta.duration % 60));
        }
        return videoItem;
    }
}
