/*
 * Binds a list of SavedAccount entries into rows that show the account name and a delete icon.
 * getView reuses rows through a holder kept in the view tag. On every bind it attaches new
 * AccountClickListener and AccountDeleteClickListener objects that capture the current position
 * and account. Those listeners read the package-private listener field, which stays null until
 * setListener is called, so clicks before then are ignored.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.SavedAccount;

import java.util.List;

/**
 * 已保存账号列表适配器
 * 
 */
public class SavedAccountAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; after removing an account, a caller must call notifyDataSetChanged, or
	 * positions captured by the listeners no longer match the list.
	 */
	private List<SavedAccount> accounts;
	SavedAccountListener listener;

	public SavedAccountAdapter(Context context, List<SavedAccount> accounts) {
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SavedAccountHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_account, parent, false);
			holder = new SavedAccountHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textAccount);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.imgDeleteAccount);
			convertView.setTag(holder);
		} else {
			holder = (SavedAccountHolder) convertView.getTag();
		}
		final SavedAccount account = accounts.get(position);
		String displayAccount = account.getAccountName();
		holder.nameView.setText(displayAccount);
		// The name text and the delete icon get separate listeners, so a tap on the icon reports a
		// delete and not a selection.
		holder.nameView.setOnClickListener(new AccountClickListener(this,position,account));
		
		holder.deleteView.setOnClickListener(new AccountDeleteClickListener(this,position,account));
		return convertView;
	}
	
	/**
	 * May be called at any time; the click classes read the field when a tap happens, not at bind
	 * time.
	 */
	public void setListener(SavedAccountListener listener){
		this.listener = listener;
	}

	private static class SavedAccountHolder {
		TextView nameView;
		ImageView deleteView;
	}
	
	public interface SavedAccountListener{
		void onAccountClick(int position, SavedAccount account);
		void onAccountDelete(int position, SavedAccount account);
	}
}
