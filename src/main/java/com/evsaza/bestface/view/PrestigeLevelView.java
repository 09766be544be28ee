/*
 * Shows a prestige score with a tier-specific background and icon, using a layout inflated into
 * this RelativeLayout. setPrestigeStore chooses the tier from fixed score bands and hides the view
 * for scores of 100 or below.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * 声望值视图
 * 
 */
public class PrestigeLevelView extends RelativeLayout {

	// 容器布局
	View container;
	// 背景渐变区域布局
	View backgroundView;
	// 声望值
	TextView scoreText;
	// 声望值图标
	ImageView prestigeIcon;

	/**
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局参数
	 * @param defStyle
	 *            默认风格样式
	 */
	public PrestigeLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局参数
	 */
	public PrestigeLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 */
	public PrestigeLevelView(Context context) {
		super(context);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// With a non-null root and no attach flag, inflate attaches the layout to this view and
		// returns the root, so container is this view itself and hiding it hides the whole widget.
		container = LayoutInflater.from(getContext()).inflate(
				R.layout.view_prestige_level, this);
		backgroundView = container.findViewById(R.id.backgroundView);

		scoreText = (TextView) container.findViewById(R.id.restigeScore);
		prestigeIcon = (ImageView) container.findViewById(R.id.prestigeIcon);
	}

	/**
	 * 设置声望值
	 * 
	 * @param score
	 *            声望值
	 */
	public void setPrestigeStore(int score) {
		
		// The text is set before the band check, so it updates even when the view ends up hidden.
		scoreText.setText("" + score);
		// Bands: below 101 (negatives included) is hidden, 101–250 uses the level 4 assets,
		// 251–450 level 3, 451–650 level 2, and 651 or more level 1. Higher scores map to
		// lower-numbered drawables; for example, 300 shows the level 3 background and icon.
		if (0 <= score && score < 101) {
			container.setVisibility(View.GONE);
		} else if (101 <= score && score < 251) {
			container.setVisibility(View.VISIBLE);
			backgroundView
					.setBackgroundResource(R.drawable.shape_prestigeview_background_level_4);
			prestigeIcon.setImageResource(R.drawable.prestige_level_icon_4);
		} else if (251 <= score && score < 451) {
			container.setVisibility(View.VISIBLE);
			backgroundView
					.setBackgroundResource(R.drawable.shape_prestigeview_background_level_3);
			prestigeIcon.setImageResource(R.drawable.prestige_level_icon_3);
		} else if (451 <= score && score < 651) {
			container.setVisibility(View.VISIBLE);
			backgroundView
					.setBackgroundResource(R.drawable.shape_prestigeview_background_level_2);
			prestigeIcon.setImageResource(R.drawable.prestige_level_icon_2);
		} else if (651 <= score) {
			container.setVisibility(View.VISIBLE);
			backgroundView
					.setBackgroundResource(R.drawable.shape_prestigeview_background_level_1);
			prestigeIcon.setImageResource(R.drawable.prestige_level_icon_1);
		} else if(score < 0){
			container.setVisibility(View.GONE);
		}
	}

}
