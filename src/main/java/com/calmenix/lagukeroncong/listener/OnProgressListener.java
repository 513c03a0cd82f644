/*
 * Callback interface that reports a progress value as an int.
 */
package com.calmenix.lagukeroncong.listener;

public interface OnProgressListener
{
    void onProgress(int progress);
}
