/*
 * Runs a search when the user submits a query in the toolbar search view; text changes while
 * typing are ignored.
 */
package com.calmenix.lagukeroncong;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The view is iconified and the menu item collapsed around the search, and the keyword and
        // active flag are set before search is called.
        if (!activity.searchView.isIconified()) {
            activity.searchView.setIconified(true);
        }
        activity.keyword = query;
        activity.searchActive = true;
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.searchMenuItem.collapseActionView();
        activity.search();
        // Returning false leaves the search view's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
