/*
 * Shows the selected string in a clickable row. A click opens a PopupWindow under the row with a
 * height-limited list of all items, the current one highlighted. Item clicks are handled by
 * SpinnerItemClickListener, which receives this view and the window, and dismissal by
 * SpinnerDismissListener. setItems must be called before the first click, because showPopup builds
 * its adapter from items.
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

/**
 * 下拉列表spinner
 */
public class DropSpinner extends RelativeLayout implements View.OnClickListener {
	
	TextView tvSpinnerText;
	ImageView ivArrow;
	
	OnItemSelectedListener listener;
	int selectedPosition;
	String items[];
	
	private int popupXOffset;///< 显示浮窗的X轴偏移
	private int popupWidthAdjust;///< 浮窗宽度调整
	/**
	 * When false, clicks on the row do nothing.
	 */
	private boolean clickAble = true;

	public DropSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view; its children are looked up in onFinishInflate.
		LayoutInflater.from(context).inflate(R.layout.view_drop_spinner, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs this view to be inflated from XML, since the constructor does not look up its
		// children.
		initViews();
	}
	
	private void initViews(){
		tvSpinnerText = (TextView) findViewById(R.id.spinnerText);
		ivArrow = (ImageView) findViewById(R.id.arrowImg);
		
		setOnClickListener(this);
	}
	
	public void setSpinnerTextPaddingLeft(int paddingLeft) {
		tvSpinnerText.setPadding(paddingLeft, tvSpinnerText.getPaddingTop(), tvSpinnerText.getPaddingRight(), tvSpinnerText.getPaddingBottom());
	}
	
	public void setItems(String items[], int position, OnItemSelectedListener listener){
		// An empty array is ignored and the previous items and listener stay in place.
		if(items.length == 0)
			return;
		this.listener = listener;
		this.items = items;
		
		// A position out of range falls back to the first item. For example, position 5 with 3
		// items selects index 0.
		if(position < items.length && position >= 0) {
			tvSpinnerText.setText(items[position]);
			this.selectedPosition = position;
		} else {
			tvSpinnerText.setText(items[0]);
			this.selectedPosition = 0;
		}
	}
	
	public void setPopupOffsets(int xOffset, int widthAdjust){
		this.popupXOffset = xOffset;
		this.popupWidthAdjust = widthAdjust;
	}
	
	public void setSpinnerClickable(boolean clickable) {
		this.clickAble = clickable;
	}

	@Override
	public void onClick(View arg0) {
		if(clickAble) {
        	showPopup();
        }
	}
	
	private void showPopup(){
		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_drop_spinner_popup_window, null);
		LimitHeightListView lv = (LimitHeightListView) popupView.findViewById(R.id.listView);
		lv.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_200));
		lv.setAdapter(new ItemAdapter(getContext(),items, selectedPosition));
		PopupWindow window = new PopupWindow(popupView);
		// Width is own width minus xOffset plus widthAdjust. For example, 300 - 20 + 10 = 290.
		// Shown at x offset 20, the popup's right edge then ends 10 px past the spinner's.
		window.setWidth(getWidth() - popupXOffset + popupWidthAdjust);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// A background lets the outside-touch setting dismiss the window on older Android
		// versions.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		// Focusable lets the popup take touches and the back key while it is showing.
		window.setFocusable(true);
		window.setOnDismissListener(new SpinnerDismissListener(this));
		lv.setOnItemClickListener(new SpinnerItemClickListener(this, window));
		ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
		ivArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_half_circle_aw));
		window.showAsDropDown(DropSpinner.this, popupXOffset,0);
	}
	
	public int getCurrPosition(){
		return selectedPosition;
	}
	
	class ItemAdapter extends BaseAdapter{
		private String[] list;
		private Context context;
		private int selected;
		
		/**
		 * selected is a snapshot taken when the popup opens; later changes to selectedPosition do
		 * not reach this adapter.
		 */
		public ItemAdapter(Context context,String[] list,int selected){
			this.context = context;
			this.list = list;
			this.selected = selected;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int arg0) {
			return list[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled rows and caches the label in a ViewHolder, so findViewById runs only
			// once per row view.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_spinner_popup_listview, parent,false);
				holder = new ViewHolder();
				holder.tvLabel = (TextView) convertView.findViewById(R.id.spinnerItemText);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tvLabel.setText(list[position]);
			// Each row takes the spinner's own height, so list rows match the closed spinner.
			holder.tvLabel.setHeight(getHeight());
			// Every row sets both its color and its background, so a recycled row that was
			// highlighted loses the highlight.
			if(selected == position){
				holder.tvLabel.setTextColor(getResources().getColor(R.color.white));
				convertView.setBackgroundResource(R.color.red);
			}else{
				holder.tvLabel.setTextColor(getResources().getColor(R.color.spinner_item_in_list_text));
				convertView.setBackgroundResource(R.drawable.selector_spinner_item_bg);
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvLabel;
		}
	}

	public interface OnItemSelectedListener{
		void onItemSelected(int position);
	}
}
