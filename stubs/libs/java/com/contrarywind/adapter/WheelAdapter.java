// Stand-in for Android-PickerView's WheelAdapter (com.contrarywind.adapter), written for this
// project: the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
