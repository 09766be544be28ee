/*
 * Builds a grid of four columns and two rows of icon-and-label tiles and reports which tile's send
 * type was tapped. addTile records each tile, wraps it in a tile view whose clicks come back to
 * this grid, and sizes it to a quarter of the usable width. onClick reads the send type from the
 * clicked view and forwards it to the listener registered through setOnFunctionTileEventListener.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能栅栏
 */
public class FunctionTileGrid extends GridLayout implements View.OnClickListener {

    public FunctionTileGrid(final Context context) {
        super(context);
        initLayout();
    }

    /**
     * Keeps every added tile in the order added; only its size is read here.
     */
    private List<FunctionTileView.FunctionTile> tiles = new ArrayList<FunctionTileView.FunctionTile>();
    private int columnWidth;

    private void initLayout() {
        // Usable width is the screen width minus the left and right padding. For example, a 720 px
        // screen with a 20 px dimension gives 680, so each column is 170 px wide.
        columnWidth = DeviceInfo.getScreenWidth(getContext())
                - 2 * getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        this.setColumnCount(4);
        this.setRowCount(2);
        // Vertical padding is twice the horizontal padding.
        this.setPadding(padding, padding * 2, padding, padding * 2);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 用于添加信息栏
     * 
     * @param tile 需要显示的功能块
     */
    public void addTile(FunctionTileView.FunctionTile tile) {
        // A null tile is ignored, so nothing is added to the grid or counted.
        if (tile == null)
            return;
        tiles.add(tile);
        FunctionTileView functionTileView = new FunctionTileView(getContext());
        functionTileView.setOnClickListener(this);
        functionTileView.setTile(tile);
        this.addView(functionTileView, columnWidth / getColumnCount(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getFuntionTileListSize() {
        return tiles.size();
    }

    @Override
    public void onClick(View v) {
        // 小格子的点击响应事件
        if (v instanceof FunctionTileView) {
            FunctionTileView tileView = (FunctionTileView) v;
            FunctionTileView.FunctionTile.SendType type = tileView.getType();

            // With no listener set, taps are dropped.
            if (listener != null) {
                listener.onTileSelected(type);
            }

        }
    }

    private FunctionTileListener listener;

    /**
     * 设置功能块事件监听器
     */
    public void setOnFunctionTileEventListener(FunctionTileListener listener) {
        this.listener = listener;
    }

    public interface FunctionTileListener {

        /**
         * 功能块被选中
         * 
         * @param type 选中的类型
         */
        void onTileSelected(FunctionTileView.FunctionTile.SendType type);
    }

}
