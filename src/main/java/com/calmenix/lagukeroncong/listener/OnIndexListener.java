/*
 * Callback interface that hands an int index to its implementer.
 */
package com.calmenix.lagukeroncong.listener;

public interface OnIndexListener
{
    void onIndex(int index);
}
