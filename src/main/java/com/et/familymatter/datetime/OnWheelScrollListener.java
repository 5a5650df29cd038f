/*
 * Callback interface notified when scrolling of a WheelView starts and when it finishes.
 */
package com.et.familymatter.datetime;

public abstract interface OnWheelScrollListener
{
    public abstract void onScrollingFinished(WheelView wheel);

    public abstract void onScrollingStarted(WheelView wheel);
}
