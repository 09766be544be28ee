/*
 * Shows a single-choice list in a dialog, either of strings reported by index or of arbitrary
 * objects reported by index and element. Both kinds create a CustomDialog on the dialog_menu
 * layout at 80% of the screen width with the title section hidden. Each gets an adapter that draws
 * the rows and an optional check mark, and a click listener that closes the dialog before
 * reporting. The returned dialog is not shown yet; callers must call show() on it.
 */
package com.evsaza.bestface.cleantask;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

public class MenuDialogUtils {

	public interface IndexSelectListener {
		void onItemSelected(int index);
	}

	public interface ObjectSelectListener<T> {
		void onItemSelected(int index, T object);
	}

	public static Dialog showMenuDialog(Context context, CharSequence title,
			String[] items, IndexSelectListener listener) {
		// -1 matches no position, so no row shows a check mark.
		return showMenuDialog(context, title, items, -1, listener);
	}
	
	public static Dialog showMenuDialog(Context context, CharSequence title,
			String[] items, int checkedIndex, IndexSelectListener listener) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_menu);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// 0.8 of a 720 px wide screen gives a 576 px wide dialog.
		params.width = (int) (DeviceInfo.getScreenWidth(context) * 0.8);
		dialog.getWindow().setAttributes(params);
		
		dialog.findViewById(R.id.titleLayout).setVisibility(View.GONE);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(new StringMenuAdapter(context, items, checkedIndex));
		// Any row click closes the dialog, even when listener is null.
		listView.setOnItemClickListener(new IndexMenuClickListener(dialog, listener));
		return dialog;
	}
	
	public static <T> Dialog showMenuDialog(Context context, CharSequence title,
			T[] items, ObjectSelectListener<T> listener) {
		return showMenuDialog(context, title, items, -1, listener);
	}
	
	public static <T> Dialog showMenuDialog(Context context, CharSequence title,
			T[] items, int checkedIndex, ObjectSelectListener<T> listener) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_menu);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (DeviceInfo.getScreenWidth(context) * 0.8);
		dialog.getWindow().setAttributes(params);
		
		dialog.findViewById(R.id.titleLayout).setVisibility(View.GONE);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(new GenericMenuAdapter<T>(context, items, checkedIndex));
		// The same items array backs the adapter and the click listener, so a clicked position
		// always maps to the element that row shows.
		listView.setOnItemClickListener(new ObjectMenuClickListener(dialog, listener, items));
		return dialog;
	}
	
	/**
	 * Dismisses first and then reports the position, so the callback runs after the menu is
	 * closed; a null listener just closes it.
	 */
	static class IndexMenuClickListener implements android.widget.AdapterView.OnItemClickListener {

		final Dialog dialog;
		final IndexSelectListener listener;
		
		IndexMenuClickListener(Dialog dialog, IndexSelectListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dialog.dismiss();
			if (listener != null)
				listener.onItemSelected(position);
		}
	}
	
	/**
	 * Works like IndexMenuClickListener, but also hands the callback the element at the clicked
	 * position.
	 */
	static class ObjectMenuClickListener<T> implements android.widget.AdapterView.OnItemClickListener {

		final Dialog dialog;
		final ObjectSelectListener<T> listener;
		final T[] items;
		
		ObjectMenuClickListener(Dialog dialog, ObjectSelectListener<T> listener, T[] items) {
			this.dialog = dialog;
			this.listener = listener;
			this.items = items;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dialog.dismiss();
			if (listener != null)
				listener.onItemSelected(position, items[position]);
		}
	}
	
	/**
	 * Adapter over a string array. Item ids are just positions, and checkedIndex marks at most one
	 * row.
	 */
	static class StringMenuAdapter extends BaseAdapter {
		private Context context;
		private String[] items;
		private int checkedIndex;

		public StringMenuAdapter(Context context, String[] items, int checkedIndex) {
			this.context = context;
			this.items = items;
			this.checkedIndex = checkedIndex;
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

		/**
		 * Reuses recycled rows through a holder stored in the view tag, then picks the row
		 * background by position. A lone item gets the small-corner selector. Otherwise row 0 gets
		 * the top-corner one, the last row the bottom-corner one and the rest the middle one, so
		 * with three items rows 0, 1 and 2 get top, middle and bottom.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			StringItemHolder holder;
			if (convertView == null) {
				// Inflated against the list with attachToRoot false, so the row layout's own
				// layout params apply without adding the row to the list.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_dialog_menu, container, false);
				holder = new StringItemHolder();
				holder.text = (TextView) convertView.findViewById(R.id.textMenu);
				holder.check = (ImageView) convertView.findViewById(R.id.imgCheck);
				convertView.setTag(holder);
			} else
				holder = (StringItemHolder) convertView.getTag();
			
			// 设定背景
			if (getCount() == 1)
				convertView.setBackgroundResource(R.drawable.selector_item_with_small_coeners);
			else if (position == 0)
				convertView.setBackgroundResource(R.drawable.selector_dialog_corner_top);
			else if (position == getCount() - 1)
				convertView.setBackgroundResource(R.drawable.selector_dialog_corner_bottom);
			else
				convertView.setBackgroundResource(R.drawable.selector_dialog_btn_middle);
			// Sets the label; the line after shows the check mark only on the row whose position
			// equals checkedIndex.
			holder.text.setText(items[position]);

			// 设定checked
			holder.check.setVisibility(checkedIndex == position ? View.VISIBLE : View.GONE);
			return convertView;
		}
		
		/**
		 * Holds a row's two views so recycled rows skip findViewById.
		 */
		private class StringItemHolder {
			TextView text;
			ImageView check;
		}
	}

	/**
	 * Uses the same row logic as StringMenuAdapter for any element type; each row's label is the
	 * element's toString().
	 */
	static class GenericMenuAdapter<T> extends BaseAdapter {
		private Context context;
		private T[] items;
		private int checkedIndex;

		public GenericMenuAdapter(Context context, T[] items, int checkedIndex) {
			this.context = context;
			this.items = items;
			this.checkedIndex = checkedIndex;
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
		public View getView(int position, View convertView, ViewGroup container) {
			ItemHolder holder;
			if (convertView == null) {
				// Inflated without a parent, unlike the string adapter, so layout_ attributes on
				// the row layout's root are not applied.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_dialog_menu, null);
				holder = new ItemHolder();
				holder.text = (TextView) convertView.findViewById(R.id.textMenu);
				holder.check = (ImageView) convertView.findViewById(R.id.imgCheck);
				convertView.setTag(holder);
			} else
				holder = (ItemHolder) convertView.getTag();
			
			// 设定背景
			if (getCount() == 1)
				convertView.setBackgroundResource(R.drawable.selector_item_with_small_coeners);
			else if (position == 0)
				convertView.setBackgroundResource(R.drawable.selector_dialog_corner_top);
			else if (position == getCount() - 1)
				convertView.setBackgroundResource(R.drawable.selector_dialog_corner_bottom);
			else
				convertView.setBackgroundResource(R.drawable.selector_dialog_btn_middle);
			// A null element in the array fails here when toString() is called.
			holder.text.setText(items[position].toString());
			
			// 设定checked
			holder.check.setVisibility(checkedIndex == position ? View.VISIBLE : View.GONE);
			return convertView;
		}
		
		private class ItemHolder {
			TextView text;
			ImageView check;
		}
	}
}
