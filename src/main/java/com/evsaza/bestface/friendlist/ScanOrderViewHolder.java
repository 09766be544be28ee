/*
 * Binds one OrderInfo into a scan-order row and reports clicks to the subclass through
 * onActionClick: type 1 for close order, 2 for detail and 3 for contact. The constructor's
 * isContact flag picks between two looks of the same row. Contact mode shows the contact name and
 * hides both the contact click area and the close button. Otherwise the click area shows, and the
 * close button appears when the order qualifies. initViews must run before bindData, which
 * restyles the close button on every bind because holders are reused.
 */
package com.evsaza.bestface.friendlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;

public abstract class ScanOrderViewHolder extends BaseViewHolder<OrderInfo> {

	// 客户名
	TextView buyerNameView;
	// 商品数量
	TextView goodsCountView;
	// 商品名称
	TextView goodsNameView;
	// 图片
	LPNetworkImageView goodsImageView;
	// 实付金额
	TextView amountView;
	// 下单时间
	TextView createTimeView;
	// 订单状态
	TextView statusView;
	// Detail
	View collapseView;
	// 主要订单信息
	RelativeLayout mainInfoLayout;

	// 关闭订单
	Button closeOrderButton;

	TextView orderNumView;

	ImageView moreImage;

	View contactLayout;

	View contactClickLayout;

	boolean showContact;

	public ScanOrderViewHolder(Context context, boolean isContact) {
		super(View.inflate(context, R.layout.item_scan_order, null));
		this.showContact = isContact;
	}

	@Override
	public void initViews(int position) {
		bindViews();

	}

	private void bindViews() {
		contactLayout = itemView.findViewById(R.id.contactCustomerLayout);
		contactClickLayout = itemView.findViewById(R.id.contact_click_layout);
		orderNumView = (TextView) itemView.findViewById(R.id.text_order_num);
		moreImage = (ImageView) itemView.findViewById(R.id.imgMore);
		buyerNameView = (TextView) itemView
				.findViewById(R.id.textBuyerName);
		goodsCountView = (TextView) itemView.findViewById(R.id.textGoodsCount);
		goodsNameView = (TextView) itemView.findViewById(R.id.textGoodsName);
		amountView = (TextView) itemView.findViewById(R.id.textAmount);
		createTimeView = (TextView) itemView.findViewById(R.id.textCreateTime);
		statusView = (TextView) itemView.findViewById(R.id.textStatus);
		closeOrderButton = (Button) itemView.findViewById(R.id.btnCloseOrder);
		goodsImageView = (LPNetworkImageView) itemView.findViewById(R.id.img);
		collapseView = itemView.findViewById(R.id.collapseOrderView);
		mainInfoLayout = (RelativeLayout) itemView
				.findViewById(R.id.mainInfoLayout);

		// Hidden until bindData decides; only contact mode shows it.
		orderNumView.setVisibility(View.GONE);
	}

	@Override
	public void bindData(int position, OrderInfo item, int configId) {

		buyerNameView.setText(item.getBuyerName());
		goodsCountView.setText("商品总数: " + item.getDuration() + "件");
		goodsNameView.setText(item.getAddress());
		// The price is formatted with two decimals after the currency prefix, e.g. 12.5 gives
		// "12.50" and 0.3 gives "0.30"; the whole string is coloured red.
		SpannableString money = new SpannableString(
				getContext().getString(R.string.suffix_rmb)
						+ new DecimalFormat("#0.00").format(item.getPrice()));
		money.setSpan(
				new ForegroundColorSpan(getContext().getResources().getColor(R.color.red)), 0,
				money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		createTimeView.setText("下单时间: " + DateFormatter.formatDateTime(item.getCreateTime()));
		// The status label is looked up from getCategory() in filterCodes and payStatusNames.
		int currentStatus = item.getCategory();
		statusView.setText(OrderConstants.getNameByInteger(currentStatus,
				OrderConstants.filterCodes, OrderConstants.payStatusNames));

		amountView.setVisibility(View.VISIBLE);
		amountView.setText( "实付金额: ");

		amountView.append(money);

		moreImage.setVisibility(View.VISIBLE);

		boolean isCloseVisibility = false;

		// The style is set on every bind, so a reused row never keeps another row's button look.
		closeOrderButton
				.setBackgroundResource(R.drawable.selector_operate_btn_transparent_with_dark_gray_coeners);
		closeOrderButton
				.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));

		// Only the category at filterCodes[1] can be closed. isCloseVisibility records this so the
		// contact-mode branch can hide the button again and the normal branch can show it.
		if (OrderConstants.filterCodes[1] == currentStatus) {
			isCloseVisibility = true;
			closeOrderButton.setVisibility(View.VISIBLE);
			closeOrderButton.setText(R.string.close_order);

			closeOrderButton
					.setOnClickListener(new CloseOrderClickListener(this, position));
		} else {
			closeOrderButton.setVisibility(View.GONE);
		}

		
		
		// New listeners on every bind carry this row's current position to onActionClick.
		collapseView.setOnClickListener(new DetailClickListener(this, position));

		contactLayout.setOnClickListener(new ContactClickListener(this, position));

		// contactLayout keeps its click listener in both modes; only contactClickLayout's
		// visibility changes.
		if (showContact) {

			contactClickLayout.setVisibility(View.GONE);

			orderNumView.setVisibility(View.VISIBLE);

			orderNumView.setText(item.getContactName());

			if (isCloseVisibility) {
				closeOrderButton.setVisibility(View.GONE);
			}

		} else {

			contactClickLayout.setVisibility(View.VISIBLE);

			orderNumView.setVisibility(View.GONE);

			if (isCloseVisibility) {
				closeOrderButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Implemented by the subclass. type is 1, 2 or 3 as sent by the three listeners, and index is
	 * the position bound to the row.
	 */
	public abstract void onActionClick(int type, int index);

}
