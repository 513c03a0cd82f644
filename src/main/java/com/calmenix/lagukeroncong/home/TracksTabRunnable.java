/*
 * Task that PageChangeListener posts 50 ms after the tracks page is selected, holding that
 * listener.
 */
package com.calmenix.lagukeroncong.home;

class TracksTabRunnable implements Runnable {
    final PageChangeListener pageListener;

    TracksTabRunnable(PageChangeListener pageChangeListener) {
        super();
        this.pageListener = pageChangeListener;
    }

    public void run() {
    }
}
