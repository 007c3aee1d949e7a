package com.braralor.Interface;

public interface OnPagerItemClickListener {
    // x and y are in view pixels; width and height are the page view's size.
    void onPagerItemClick(int index, int x, int y, float width, float height);
}
