/*
 * A drop-down selector: it inflates its own label-and-arrow layout and opens a new PopupWindow
 * each time it is clicked. The popup holds a height-limited list built from the items array, and
 * the row at selectedPosition shows a check icon. The popup's width and position come from this
 * view's width and the three inset fields, and its dismiss and item-click handling go to listener
 * objects that receive this spinner (and the popup, for item clicks). items must be set before the
 * first click, since the adapter reads its length.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class NewDropSpinner extends RelativeLayout implements View.OnClickListener{
	TextView spinnerText;
	ImageView arrowImage;
	/**popup x坐标削减值**/
	private int leftInset;
	/**popup 宽度补偿值**/
	private int rightInset;
	/**popup Y坐标偏移值**/
	private int offsetY;
	
	String[] items;
	SelectionListener listener;
	int selectedPosition;//选中索引
	

	/**
	 * Inflating with this as the root attaches the layout's children directly, so initViews can
	 * find them once inflation of this view finishes.
	 */
	public NewDropSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	//	inflate布局
		LayoutInflater.from(context).inflate(R.layout.view_new_drop_spinner, this);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	/**
	 * Runs from onFinishInflate, so the label and arrow fields are only filled when the view is
	 * built from XML. The click listener is on the whole spinner, not just the label.
	 */
	private void initViews() {
		spinnerText = (TextView) findViewById(R.id.spinnerText);
		arrowImage = (ImageView) findViewById(R.id.arrowImg);
		setOnClickListener(this);
	}
	
	/**
	 * 更改label文本左边距离
	 * @param paddingLeft 左边距
	 */
	public void setSpinnerTextPaddingLeft(int paddingLeft){
		// Only the left padding changes; the other three sides are read back so they stay as they
		// were.
		spinnerText.setPadding(paddingLeft, spinnerText.getPaddingTop(), spinnerText.getPaddingRight(), spinnerText.getPaddingBottom());
	}
	
	
	/**
	 * Popup组件点击处理
	 */
	@Override
	public void onClick(View v) {
		showPopup();
	}
	
	//展示内容
	private void showPopup(){
		// The popup content is inflated fresh on every click, so each opening shows the current
		// items and selectedPosition.
		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_new_drop_spinner_popup_window, null);
		LimitHeightListView listView = (LimitHeightListView) popupView.findViewById(R.id.listView);
		listView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_200));//限制（最大）高度
		// The adapter gets its own copy of the selected index at opening time; later changes to
		// selectedPosition do not reach an open popup.
		listView.setAdapter(new SpinnerAdapter(getContext(), items, selectedPosition));
		final PopupWindow popup = new PopupWindow(popupView);
		// For example, a 300px-wide spinner with leftInset 10 and rightInset 20 gives a 310px
		// popup that is shifted 10px right by showAsDropDown below.
		popup.setWidth(getWidth()-leftInset+rightInset);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable()); // 点空白区域关闭popup window
		popup.setOutsideTouchable(true);
		// Being focusable lets the popup take key events such as Back, which dismisses it and so
		// triggers the dismiss listener.
		popup.setFocusable(true);
		popup.setOnDismissListener(new NewDropSpinnerDismissListener(this));
		listView.setOnItemClickListener(new NewDropSpinnerItemClickListener(this, popup));
		
		/**更新spinner行的箭头**/
		arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
		
		/**箭头垂直翻转动画**/
		arrowImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_half_circle_aw));
		
		/**popup向下展开**/
		popup.showAsDropDown(this, leftInset, offsetY);
	}
	
	
	/**
	 * Spinner组件适配器
	 */
	class SpinnerAdapter extends BaseAdapter {
		private Context context;
		private String[] items;
		private int selectedIndex;
		
		public SpinnerAdapter(Context context, String[] items, int selectedIndex) {
			this.context = context;
			this.items = items;
			this.selectedIndex = selectedIndex;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled by the list: a new row is inflated only when convertView is null,
			// and its child views are cached in a ViewHolder tag.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_new_drop_spinner_popup_listview, parent,	false);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.spinnerItemText);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.imgSelected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(items[position]);
			// getHeight() here belongs to the enclosing spinner, because the adapter is an inner
			// class.
			holder.label.setHeight(getHeight());// 条目高度与spinner一致
			if (selectedIndex == position) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
				// lay out alike.
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
		
		private class ViewHolder{
			TextView label;
			ImageView checkIcon;
		}
	}
	
	/**
	 * 获取当前position
	 */
	public int getCurrPosition(){
		return selectedPosition;
	}
	
	/**
	 * 选择监听器
	 *
	 */
	public static interface SelectionListener {
		/**
		 * 
		 * @param position 选择的条目索引
		 */
		void onItemSelected(int position);
	}
}
