/*
 * Shows one function tile as an icon above a text label, inflated from a layout into this
 * vertical, centered linear layout. FunctionTile is a plain holder of an icon resource, a label
 * and a send type. setTile copies the icon and label into the child views and keeps the tile, so
 * getType can report its send type to the grid's click handler. setTile must be called before
 * getType.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/***
 * 功能块，显示图标和文字
 */
public class FunctionTileView extends LinearLayout {

    /**
     * Fields are public and mutable, but changing them after setTile does not update views already
     * shown, because setTile copies the values once.
     */
    public static class FunctionTile {

        /***
         * 功能类型
         */
        public enum SendType {
            TYPE_SEND_IMAGE, TYPE_TAKE_PHOTO,
            /** 发送商品 */
            TYPE_SEND_GOODS,
            /** 发送店铺 */
            TYPE_SEND_SHOP,
            /** 发送红包 */
            TYPE_SEND_HONGBAO,
            /** 发送我的面值 */
            TYPE_SEND_FACEVALUCE,
            /** 发送名片 */
            TYPE_SEND_CARD,
            /** 发送位置 */
            TYPE_SEND_LOCATION,
            /** 发送收藏 */
            TYPE_SEND_FAVORITE,
            /** 发送视频 */
            TYPE_SEND_VIDEO,
        }

        /**
         * iconResId is a drawable resource id that is later passed to setImageResource.
         */
        public FunctionTile(final int iconResId, final CharSequence label, SendType type) {
            this.iconResId = iconResId;
            this.label = label;
            this.type = type;
        }

        /**
         * 图标
         */
        public int iconResId;
        /**
         * 文字标签
         */
        public CharSequence label;

        /***
         * 发送类型
         */
        public SendType type;
    }

    private FunctionTile tile;

    public FunctionTileView(final Context context) {
        super(context);
        initView();
    }

    private ImageView iconView;
    private TextView labelView;

    @SuppressWarnings("deprecation")
    private void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.view_function_tile, this);
        iconView = (ImageView) this.findViewById(R.id.img);
        labelView = (TextView) this.findViewById(R.id.textName);

        setOrientation(LinearLayout.VERTICAL);
        // The grid adds this view with an explicit width and height, which replaces these params.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);

    }

    public void setTile(FunctionTile tile) {
        this.tile = tile;
        // The tile's fields are read right away, so a null tile throws here.
        iconView.setImageResource(this.tile.iconResId);
        labelView.setText(this.tile.label);
    }

    public FunctionTile.SendType getType() {
        return tile.type;
    }
}
