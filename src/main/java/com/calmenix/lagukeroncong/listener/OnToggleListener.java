/*
 * Callback interface that passes a single boolean state to its implementer.
 */
package com.calmenix.lagukeroncong.listener;

public interface OnToggleListener
{
    void onToggle(boolean value);
}
