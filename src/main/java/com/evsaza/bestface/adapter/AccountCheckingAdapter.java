/*
 * Shows daily account records in an expandable list. Each record is one group with exactly one
 * child, so the same AccountRecord drives both rows. The group row shows the date, the day's
 * income and an expand arrow; the child row breaks the day into order total, refund, commission,
 * fee and fee subsidy. Every amount is divided by 100 and shown with two decimals after the
 * suffix_rmb string. Divider visibility is recomputed from position and expanded state on every
 * bind, so recycled rows never keep another row's dividers.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.AccountRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountCheckingAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	// 账目列表
	private List<AccountRecord> records;
	
	/**
	 * Always prints two decimals and at least one integer digit: 5/100d gives "0.05" and
	 * 12345/100d gives "123.45".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("##0.00");
	
	public AccountCheckingAdapter(Context context, List<AccountRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as empty, giving zero groups.
		return this.records == null ? 0 : this.records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the detail row for the same record.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.records.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child position is ignored because the only child is the group's own record.
		return this.records.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 here, since each group holds only child 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Views are inflated and looked up only when no recycled row is passed in. Otherwise the
		// holder stored in the tag is reused, so every field below must be reset on each bind.
		GroupViewHolder holder = null;
		if(convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_account_checking_parent, parent, false);
			holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
			holder.textIncome = (TextView) convertView.findViewById(R.id.textIncome);
			holder.imgExtendArrow = (ImageView) convertView.findViewById(R.id.imgExtendArrow);
			holder.dividerShort = convertView.findViewById(R.id.viewDividerShort);
			holder.dividerLong = convertView.findViewById(R.id.viewDividerLong);
			holder.dividerBottom = convertView.findViewById(R.id.viewDividerBottom);
			
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		AccountRecord record = this.records.get(groupPosition);
		// 绑定数据
		if(groupPosition == 0) {
			holder.dividerLong.setVisibility(View.VISIBLE);
			holder.dividerShort.setVisibility(View.GONE);
		} else {
			holder.dividerLong.setVisibility(View.GONE);
			holder.dividerShort.setVisibility(View.VISIBLE);
		}
		holder.imgExtendArrow.setImageResource(isExpanded ? R.drawable.arrow_up_account_check : R.drawable.arrow_down_account_check);
		// The closing bottom divider appears under the last group only while it is collapsed; once
		// expanded, the child's own bottom divider takes over. With three records, only group 2,
		// collapsed, shows it.
		boolean isLastParent = groupPosition == this.records.size() -1;
		holder.dividerBottom.setVisibility((isLastParent && !isExpanded) ? View.VISIBLE : View.GONE);
		// The date is read as epoch milliseconds and formatted in the default time zone without
		// zero padding, so month 3, day 5 reads 3月5日.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
		holder.textDate.setText(sdf.format(new Date(record.getDate())));
		// Income is divided by 100 before formatting, so a value of 150 shows the suffix_rmb
		// string followed by "1.50".
		holder.textIncome.setText(context.getResources().getString(R.string.suffix_rmb) + moneyFormat.format(record.getIncome() / 100d));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_account_checking_child, parent, false);
			holder.textOrderTotalAmount = (TextView) convertView.findViewById(R.id.textOrderTotalAmount);
			holder.textRefundAmount = (TextView) convertView.findViewById(R.id.textRefundAmount);
			holder.textSubbranchCommission = (TextView) convertView.findViewById(R.id.textSubbranchCommission);
			holder.textPoundage = (TextView) convertView.findViewById(R.id.textPoundage);
			holder.textPoundageSubsidy = (TextView) convertView.findViewById(R.id.textPoundageSubsidy);
			holder.dividerBottom = convertView.findViewById(R.id.viewDividerBottom);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		AccountRecord record = this.records.get(groupPosition);
		//绑定数据
		String rmb = context.getResources().getString(R.string.suffix_rmb);
		holder.textOrderTotalAmount.setText(rmb + moneyFormat.format(record.getOrderTotalAmount()/100d));//总订单额
		// Deductions get a leading "-" only when positive, and the subsidy below gets a "+",
		// placed before the currency string; zero gets no sign. A refund of 250 shows "-", the
		// currency string, then "2.50".
		holder.textRefundAmount.setText((record.getRefundAmount() > 0 ? "-" : "") + rmb + moneyFormat.format(record.getRefundAmount()/100d));//退款
		holder.textSubbranchCommission.setText((record.getSubbranchCommission() > 0 ? "-" : "") + rmb + moneyFormat.format(record.getSubbranchCommission()/100d));//分成
		holder.textPoundage.setText((record.getPoundage() > 0 ? "-" : "") + rmb + moneyFormat.format(record.getPoundage()/100d));//交易费
		holder.textPoundageSubsidy.setText((record.getPoundageSubsidy() > 0 ? "+" : "") + rmb + moneyFormat.format(record.getPoundageSubsidy()/100d));//交易费补贴
		// Mirrors the group's rule: only the last record's detail row draws the closing divider.
		holder.dividerBottom.setVisibility(groupPosition == this.records.size()-1 ? View.VISIBLE: View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows do not respond to selection.
		return false;
	}
	
	/**
	 * Holds the group row's views, found once at inflation and kept in the row's tag.
	 */
	static class GroupViewHolder {
		TextView textDate; // 日期
		TextView textIncome; // 日收入
		ImageView imgExtendArrow; // 是否展开
		View dividerLong; // 顶部divider
		View dividerShort; // 顶部divider
		View dividerBottom; // 底部divider
	}
	
	/**
	 * Holds the detail row's views, found once at inflation and kept in the row's tag.
	 */
	static class ChildViewHolder {
		TextView textOrderTotalAmount; // 总订单额
		TextView textRefundAmount; // 退款
		TextView textSubbranchCommission; // 分成
		TextView textPoundage; // 交易费
		TextView textPoundageSubsidy; // 交易费补贴
		
		View dividerBottom; // 底部divider
	}
}
