/*
 * Callback interface receiving a WheelView together with its old and new integer values.
 */
package com.et.familymatter.datetime;

public abstract interface OnWheelChangedListener
{
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
