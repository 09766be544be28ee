/*
 * Builds one page of the emoji picker as a four-column, two-row grid showing up to eight emoji
 * from EmojiData, starting at pageIndex*8. Each emoji is an ImageView centred in a square
 * FrameLayout cell. A tap maps the view's tag back to the global index and reports that emoji's
 * name to the listener inherited from EmojiGridBase.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

/**
 * 此类是放置4*2表情网格的
 * 
 */
public class EmojiPageGrid2 extends EmojiGridBase implements View.OnClickListener {

	private int pageIndex;

	private int iconSize;
	private int gridWidth;

	public EmojiPageGrid2(Context context, int pageIndex) {
		super(context);
		this.pageIndex = pageIndex;
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.dp_750_124);
		// Width left after the side padding that buildGrid sets; each of the four cells is a
		// quarter of it.
		gridWidth = DeviceInfo.getScreenWidth(this.getContext()) - context.getResources().getDimensionPixelSize(R.dimen.dp_750_27) * 2;
		// Runs last because buildGrid reads pageIndex, iconSize and gridWidth.
		buildGrid();
	}

	private void buildGrid() {
		final int p27dp = getResources().getDimensionPixelSize(R.dimen.dp_750_27);
		final int p4dp = getResources().getDimensionPixelSize(R.dimen.dp_750_4);
		setColumnCount(4);
		setRowCount(2);
		setPadding(p27dp, p4dp*4, p27dp, p4dp*3);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(0, p4dp*4, 0, 0);
		for (int i = 0; i < getCount(); i++) {
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(i);
			imageView.setPadding(p4dp, p4dp, p4dp, p4dp);
			imageView.setOnClickListener(this);
			// Global index: on page 1, tile 3 shows entry 11.
			final int j = pageIndex * 8 + i;
			imageView.setImageResource(EmojiData.emojiResIds[j]);
			imageView.setBackgroundResource(R.drawable.selector_item_gif);
			FrameLayout frameLayout = new FrameLayout(getContext());
			frameLayout.addView(imageView, lp);
			addView(frameLayout, gridWidth/getColumnCount(), gridWidth/getColumnCount());
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag is the tile's place on the page, so adding pageIndex*8 gives back the index
			// used when its image was set.
			int position = (Integer) v.getTag() + pageIndex * 8;
			listener.onEmojiSelected(-1, EmojiData.getEmojiName(position));
		}
	}

	private int getCount() {
		// Emoji left from this page on, capped at eight: with 16 emoji, page 1 gets 8, and a page
		// past the end gets a negative count, so no tiles are added.
		int count = EmojiData.getEmojiCount() - pageIndex * 8;
		return count <= 8 ? count : 8;
	}
}
