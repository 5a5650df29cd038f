/*
 * Interface supplying string items by index, the item count and a maximum item length.
 */
package com.et.familymatter.datetime;

public abstract interface WheelAdapter
{
    public abstract String getItem(int index);

    public abstract int getItemsCount();

    public abstract int getMaximumLength();
}
