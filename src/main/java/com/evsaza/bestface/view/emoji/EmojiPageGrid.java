/*
 * Builds one 7-by-3 page of emoji buttons from EmojiCatalog, up to twenty emoji followed by a
 * backspace cell, and turns taps into listener calls. Each cell's tag is its index on the page;
 * onClick adds the page offset to reach the catalog index, or reports a delete for the last cell.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

public class EmojiPageGrid extends EmojiGridBase implements View.OnClickListener {

    private int pageIndex;
    private int emojiSize;
    private int gridWidth;

    public EmojiPageGrid(Context context, int page) {
        super(context);
        this.pageIndex = page;
        emojiSize = context.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_40);
        // Screen width minus the left and right padding set in initEmojis, later split into seven
        // equal column widths.
        gridWidth = DeviceInfo.getScreenWidth(getContext())
                - context.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10) * 2;
        initEmojis();
    }

    private void initEmojis() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        setColumnCount(7);
        setRowCount(3);
        setPadding(padding, padding * 2, padding, padding * 2);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(emojiSize, emojiSize);
        // The bottom margin, 35% of the emoji size, spaces the rows.
        layParams.setMargins(0, 0, 0, (int) (emojiSize * 0.35f));
        for (int i = 0; i < getCount(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setTag(i);
            view.setOnClickListener(this);
            // The last cell is always backspace, even on a short final page.
            if(i == getCount() - 1) {
                int backSpacePadding = emojiSize / 8;
                view.setPadding(backSpacePadding, backSpacePadding, backSpacePadding, backSpacePadding);
                view.setImageResource(R.drawable.selector_backspace);
            } else {
                // Emoji get a larger inset (size/5.5) than the backspace icon (size/8); size 40
                // gives 7 and 5 pixels.
                int emojiPadding = (int) (emojiSize / 5.5);
                view.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
                // Catalog index: page 2, cell 3 gives 43.
                int position = pageIndex * 20 + i;
                view.setImageResource(EmojiCatalog.emojiResIds[position]);
            }
            FrameLayout layout = new FrameLayout(getContext());
            layout.addView(view, layParams);
            // Each cell takes an equal column share, e.g. 700 pixels over 7 columns gives 100.
            addView(layout, gridWidth / getColumnCount(), LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if(listener == null) {
            return;
        }
        int position = (Integer) v.getTag();
        if(position == getCount() - 1) {
            listener.onDeleteClicked();
        } else {
            position += pageIndex * 20;
            listener.onEmojiSelected(EmojiCatalog.emojiResIds[position],
                    EmojiCatalog.emojiCodes[position]);
        }
    }

    // 本页表情数（每页最多20个）加上一个删除键
    private int getCount() {
        // Example with 50 emoji: pages 0 and 1 get 20+1 cells, page 2 gets 10+1.
        int c = EmojiCatalog.getEmojiCount() - pageIndex * 20;
        return (c > 20 ? 20 : c) + 1;
    }
}
