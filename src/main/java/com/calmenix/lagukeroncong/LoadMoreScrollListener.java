package com.calmenix.lagukeroncong;

import android.support.v7.widget.RecyclerView;

import com.calmenix.lagukeroncong.config.ApiConfig;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final ListOnlineSongActivity activity;

    LoadMoreScrollListener(ListOnlineSongActivity listOnlineSongActivity) {
        this.activity = listOnlineSongActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.visibleItemCount = recyclerView.getChildCount();
        activity.totalItemCount = activity.layoutManager.getItemCount();
        activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();

        // The next load is triggered when the remaining items fit within the first visible
        // position plus the threshold, and no load is already running.
        if (activity.totalItemCount - activity.visibleItemCount <= activity.firstVisibleItem + activity.visibleThreshold
                && !activity.loading) {
            // More pages are requested only while the item count is a non-zero exact multiple of
            // the page size. A partial page means the list has ended, and exactly one page counts
            // as the end when it matches totalPages.
            if (activity.adapter.getItems().size() >= ApiConfig.pageSize) {
                if ((activity.adapter.getItems().size() % ApiConfig.pageSize) != 0) {
                    // can not load more

                } else if ((activity.adapter.getItems().size() / ApiConfig.pageSize) == activity.totalPages) {
                    // can not load more

                } else {
                    activity.loadSongs(2);
                }
            }
        }
    }
}
