/*
 * Binds OrderRecord entries into asset rows that show the product name, maturity status, principal
 * or points, the term and the accumulated earnings. getView reuses each row through an
 * AssetsHolder kept in the view tag. It stores the row's record on the item layout and registers
 * the adapter itself as that layout's click listener. onClick reads the record back under the same
 * tag id and hands it to AssetsItemListener, so getView and onClick must keep using one key. Money
 * fields are held in hundredths and are divided by 100 before formatting.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class AssetsListAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Held by reference, and getCount and getView read it directly, so a caller that changes it
	 * must call notifyDataSetChanged before the list redraws.
	 */
	private List<OrderRecord> items;
	private Context context;
	private AssetsItemListener listener;// 列表点击事件回调
	/**
	 * Compared against DIVIDER_SHOWN in getView; any other value leaves the divider as the layout
	 * or an earlier bind left it.
	 */
	private int mode;
	public static int DIVIDER_SHOWN = 1;// 显示divider
	public static int DIVIDER_HIDDEN = 2;// 隐藏divider

	public AssetsListAdapter(Context context, List<OrderRecord> items,
			AssetsItemListener listener, int mode) {
		super();
		this.mode = mode;
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetsHolder holder = null;
		if (convertView == null) {
			holder = new AssetsHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_assets_list, parent, false);
			holder.itemLayout = convertView.findViewById(R.id.itemLayout);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.textProductName);
			holder.remainingDaysView = (TextView) convertView
					.findViewById(R.id.textRemainingDays);
			holder.limitDaysView = (TextView) convertView
					.findViewById(R.id.textLitmitDay);
			holder.boughtMoneyView = (TextView) convertView
					.findViewById(R.id.textBoughtMoney);
			holder.faceValueView = (TextView) convertView
					.findViewById(R.id.textHoldFaceValues);
			holder.earnMoneyView = (TextView) convertView
					.findViewById(R.id.textEarnMoney);
			holder.dividerView = convertView.findViewById(R.id.dividerView);
			convertView.setTag(holder);
		} else {
			holder = (AssetsHolder) convertView.getTag();
		}

		OrderRecord item = this.items.get(position);
		// R.id.divider1 serves only as the tag key here; onClick reads the record back with the
		// same id.
		holder.itemLayout.setTag(R.id.divider1, item);
		holder.itemLayout.setOnClickListener(this);

		if (mode == DIVIDER_SHOWN) {// 显示divider
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// 产品名称
		holder.productNameView.setText(item.getRemark());

		// 剩余天数
		if (item.getQuantity() == OrderConstants.typeTwoC) {
			// The quantity field picks the status text. typeTwoC shows the type value as days left
			// in yellow, typeThreeC and typeFourC show green status labels, and any other value
			// sets nothing.
			holder.remainingDaysView.setText(item.getType() + "天后到期");
			holder.remainingDaysView
					.setTextColor(context.getResources().getColor(
							R.color.text_financial_yellow));

		} else if (item.getQuantity() == OrderConstants.typeThreeC) {
			holder.remainingDaysView.setText("兑付中");
			holder.remainingDaysView
					.setTextColor(context.getResources().getColor(
							R.color.text_financial_green));

		} else if (item.getQuantity() == OrderConstants.typeFourC) {
			holder.remainingDaysView.setText("已兑付");
			holder.remainingDaysView
					.setTextColor(context.getResources().getColor(
							R.color.text_financial_green));
		}

		// 购买金额
		if (item.getPayType() == OrderConstants.typeOneD) {
			// typeOneD orders are shown in points only, so the separate face-value line is hidden;
			// other pay types show the principal and the points line.
			holder.boughtMoneyView.setText("颜值: " + item.getAmount() + "点");
			holder.faceValueView.setVisibility(View.GONE);
		} else {
			// finishTime and updateTime are in hundredths: 12345 becomes 123.45, and the 0.00#
			// pattern keeps at least two decimals, so 5 prints as 0.05.
			holder.boughtMoneyView.setText("本金: "
					+ decimalFormat.format(item.getFinishTime() / 100D) + "元");
			holder.faceValueView.setVisibility(View.VISIBLE);
			holder.faceValueView.setText("颜值: " + item.getAmount() + "点");
		}

		// 期限
		holder.limitDaysView.setText("期限: " + DateFormatter.formatDate(
				item.getCreateTime())
				+ "至" + DateFormatter.formatDate(item.getPayTime()));

		// 累积收益
		holder.earnMoneyView.setText("累积收益: "
				+ decimalFormat.format(item.getUpdateTime() / 100D) + "元");

		return convertView;
	}

	private static class AssetsHolder {
		View itemLayout;
		View dividerView;
		TextView productNameView;
		TextView remainingDaysView;
		TextView limitDaysView;
		TextView boughtMoneyView;
		TextView faceValueView;
		TextView earnMoneyView;
	}

	/**
	 * An instance field, so it is initialised at construction, before any getView call, even
	 * though it is declared after the holder class.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00#");

	@Override
	public void onClick(View v) {
		// Reads back the record that getView stored on the clicked item layout.
		OrderRecord orderRecord = (OrderRecord) v.getTag(R.id.divider1);
		if (listener != null) {
			listener.onItemClick(orderRecord);
		}
	}

	public interface AssetsItemListener {
		void onItemClick(OrderRecord item);
	}
}
