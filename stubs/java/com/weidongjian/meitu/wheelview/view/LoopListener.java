// Stand-in for androidWheelView's LoopView (not served under this package): told of the chosen item.
package com.weidongjian.meitu.wheelview.view;

public interface LoopListener {
    void onItemSelect(int index);
}
