package com.dalletia.easydown.activity;

import android.view.View;

import com.dalletia.easydown.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * Shows the search history list or its empty state. Every kind behaves the same.
 */
public final class SearchHistoryUpdater implements Runnable {
    public final int kind;
    public final SearchInputActivity activity;
    public final List results;

    public SearchHistoryUpdater(SearchInputActivity activity, List results, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final void run() {
        SearchInputActivity searchinputactivity;
        switch (kind) {
            case 0:
                {
                    searchinputactivity = activity;
                    if (searchinputactivity.binding.clearSearchHistory.getVisibility() == View.GONE) {
                        searchinputactivity.binding.clearSearchHistory.setVisibility(View.VISIBLE);
                    }
                    SearchHistoryAdapter adapter = searchinputactivity.historyAdapter;
                    // Switching display mode triggers a full refresh before the new items are set.
                    if (adapter.displayMode != 1) {
                        adapter.displayMode = 1;
                        adapter.notifyDataSetChanged();
                    }
                    searchinputactivity.historyAdapter.setItems(results);
                    // A null list counts as empty. The layout made visible above is then hidden
                    // again.
                    if (results != null && results.size() > 0) {
                        searchinputactivity.binding.rvSearchHistory.setVisibility(View.VISIBLE);
                        searchinputactivity.binding.cardEmpty.setVisibility(View.GONE);
                    } else {
                        searchinputactivity.binding.rvSearchHistory.setVisibility(View.GONE);
                        searchinputactivity.binding.cardEmpty.setVisibility(View.VISIBLE);
                        searchinputactivity.showNoHistoryMessage();
                        searchinputactivity.binding.clearSearchHistory.setVisibility(View.GONE);
                    }
                    // The header ends up visible whichever branch ran.
                    if (searchinputactivity.binding.tvToggleHistory.getVisibility() != View.VISIBLE) {
                        searchinputactivity.binding.tvToggleHistory.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                {
                    searchinputactivity = activity;
                    if (searchinputactivity.binding.clearSearchHistory.getVisibility() == View.GONE) {
                        searchinputactivity.binding.clearSearchHistory.setVisibility(View.VISIBLE);
                    }
                    SearchHistoryAdapter adapter = searchinputactivity.historyAdapter;
                    if (adapter.displayMode != 1) {
                        adapter.displayMode = 1;
                        adapter.notifyDataSetChanged();
                    }
                    searchinputactivity.historyAdapter.setItems(results);
                    if (results != null && results.size() > 0) {
                        searchinputactivity.binding.rvSearchHistory.setVisibility(View.VISIBLE);
                        searchinputactivity.binding.cardEmpty.setVisibility(View.GONE);
                    } else {
                        searchinputactivity.binding.rvSearchHistory.setVisibility(View.GONE);
                        searchinputactivity.binding.cardEmpty.setVisibility(View.VISIBLE);
                        searchinputactivity.showNoHistoryMessage();
                        searchinputactivity.binding.clearSearchHistory.setVisibility(View.GONE);
                    }
                    if (searchinputactivity.binding.tvToggleHistory.getVisibility() != View.VISIBLE) {
                        searchinputactivity.binding.tvToggleHistory.setVisibility(View.VISIBLE);
                    }
                    return;
                }
        }
    }
}
