/*
 * Shows the industry categories from IndustryCategoryLoader as tappable text tags in centered rows
 * that wrap, lets the user highlight one, and on confirm opens GuessYouKnowActivity with that
 * industry's code and a sector code. loadCategories must set every size and color before it passes
 * each category, in list order, to addCategoryTag. addCategoryTag keeps its layout position in
 * currentRow, rowTop and rowWidth between calls. onClick tells the confirm button apart from tags
 * by view id, and selectedTag holds the one highlighted tag.
 */
package com.evsaza.bestface;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evsaza.bestface.order.IndustryCategoryLoader;
import com.evsaza.utils.device.DeviceInfo;

import java.util.List;

public class GuessYouLikeActivity extends BaseActivity {

	private RelativeLayout categoryLayout;
	
	private View confirmButton;
	
	/**
	 * Every tag gets this same id, so onClick can recognize any tag with one comparison; the
	 * category itself is attached with setTag to tell tags apart.
	 */
	private final int tagId = -100;
	
	private TextView selectedTag;
	
	private List<IndustryCategoryLoader.IndustryCategory> categories;
	
	/**
	 * The row that new tags go into; it is replaced each time a row wraps.
	 */
	private FrameLayout currentRow;
	
	/**
	 * Top margin in pixels of the current row inside categoryLayout; it grows by tagSpacing +
	 * tagHeight on each wrap.
	 */
	private int rowTop;
	
	/**
	 * Right edge in pixels of the last tag placed in the current row, and so the left margin for
	 * the next tag; 0 means no tag has been placed in this row yet.
	 */
	private int rowWidth;
	
	private int tagHeight;
	
	private int tagPadding;
	
	private int smallSpacing;
	
	private int tagSpacing;
	
	private int textColor;
	
	private int textSize;
	
	/**
	 * Widest a row may grow before the next tag wraps to a new row.
	 */
	private int maxRowWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_guess_you_like);
		setTitleText("猜你喜欢");
		bindViews();
		loadCategories();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this screen.
		moveTaskToBack(true);
	}
	
	private void bindViews() {
		categoryLayout = (RelativeLayout)findViewById(R.id.item_layout);
		confirmButton = findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this); 
	}
	
	private void loadCategories() {
		smallSpacing = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_0p5);
		textColor = getResources().getColor(R.color.text_dark_gray);
		textSize = getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_12);
		tagHeight = smallSpacing * 68;
		tagPadding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15);
		tagSpacing = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_8);
		// Screen width minus ten smallSpacing units on each side.
		maxRowWidth = DeviceInfo.getScreenWidth(context) - 2 * smallSpacing * 10;
		categories = IndustryCategoryLoader.getInstance().getCategories();
		for (IndustryCategoryLoader.IndustryCategory category : categories) {
			addCategoryTag(category);
		}
	}
	
	private void addCategoryTag(IndustryCategoryLoader.IndustryCategory category) {
		TextView tag = new TextView(context);
		tag.setText(category.name);
		tag.setTag(category);
		tag.setBackgroundResource(R.drawable.shape_for_choose_classfication);
		tag.setTextColor(textColor);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tag.setSingleLine();
		tag.setPadding(tagPadding, 0, tagPadding, 0);
		tag.setGravity(Gravity.CENTER);
		tag.setId(tagId);
		tag.setOnClickListener(this);
		// The tag is not laid out yet, so its width is estimated from the measured text plus
		// padding on both sides; for example, 60 px of text with 15 px padding gives 90.
		int tagWidth = (int)tag.getPaint().measureText(category.name) + 2 * tagPadding;
		// rowWidth is 0 here only for the very first tag, which opens the first row at rowTop 0;
		// after a wrap the new row is created in the else branch below.
		if(rowWidth == 0) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, rowTop, 0, 0);
			currentRow = new FrameLayout(context);
			categoryLayout.addView(currentRow, params);
		} else {
			// 换行
			if(rowWidth + tagSpacing + tagWidth > maxRowWidth) {
				rowTop += (tagSpacing + tagHeight);
				rowWidth = 0;
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.setMargins(0, rowTop, 0, 0);
				currentRow = new FrameLayout(context);
				categoryLayout.addView(currentRow, params);
			} else {
				// Staying on this row: the gap is added first, so the tag's left margin begins
				// after it.
				rowWidth += tagSpacing;
			}
		}
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
		// Tags are placed by left margin inside a FrameLayout; the row wraps its content and is
		// centered horizontally.
		frameParams.setMargins(rowWidth, 0, 0, 0);
		currentRow.addView(tag, frameParams);
		rowWidth += tagWidth;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == confirmButton.getId()) {
			if(selectedTag != null) {
				finish();
				IndustryCategoryLoader.IndustryCategory category = (IndustryCategoryLoader.IndustryCategory)selectedTag.getTag();
				long industryId = category.code;
				// The sector defaults to the industry code unless a subcategory is named "其他" or
				// "其它", in which case that subcategory's code is used.
				long sectorId = industryId;
				for (IndustryCategoryLoader.IndustrySubcategory subCategory : category.subcategories) {
					if(subCategory.name.equals("其他") || subCategory.name.equals("其它")) {
						sectorId = subCategory.code;
						break;
					}
				}
				GuessYouKnowActivity.start(context, industryId, sectorId);
			} else {
				showToastText("请选择一个感兴趣的行业");
			}
		} else if(v.getId() == tagId) {
			TextView tag = (TextView)v;
			// Tapping the highlighted tag again does nothing, so a choice can only be changed,
			// never cleared.
			if(tag == selectedTag) {
				return;
			}
			// The new tag is highlighted and the previous one is restored to the normal look, so
			// only one tag appears selected.
			tag.setBackgroundResource(R.drawable.shape_for_choose_classfication_choosed);
			tag.setTextColor(Color.WHITE);
			if(selectedTag != null) {
				selectedTag.setBackgroundResource(R.drawable.shape_for_choose_classfication);
				selectedTag.setTextColor(textColor);
			}
			selectedTag = tag;
		}
	}
}
