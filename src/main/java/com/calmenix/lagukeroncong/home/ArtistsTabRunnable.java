/*
 * Task that PageChangeListener posts 50 ms after the artists page is selected, holding that
 * listener.
 */
package com.calmenix.lagukeroncong.home;

class ArtistsTabRunnable implements Runnable {
    final PageChangeListener pageListener;

    ArtistsTabRunnable(PageChangeListener pageChangeListener) {
        super();
        this.pageListener = pageChangeListener;
    }

    public void run() {
    }
}
