/*
 * Task that PageChangeListener posts 50 ms after the albums page is selected, holding that
 * listener.
 */
package com.calmenix.lagukeroncong.home;

class AlbumsTabRunnable implements Runnable {
    final PageChangeListener pageListener;

    AlbumsTabRunnable(PageChangeListener pageChangeListener) {
        super();
        this.pageListener = pageChangeListener;
    }

    public void run() {
    }
}
