/*
 * Grid adapter for a role menu that lays BusinessMenu items out on a four-column
 * GridLayoutManager. MeRoleSpanSizeLookup makes a leading header and every type-0 item span the
 * whole row, while other items take one column. createHolder picks a title row, an icon tile with
 * badge, or a blank square for view types 0, 1 and 2. An optional header shows one amount and two
 * counts. Its three tappable areas report to this adapter's onClick, which hands them to the
 * abstract onHeaderClick and passes every other click to the base adapter. Callers fill the header
 * through getHeaderViewHolder and one of its bind methods.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.view.NewCustomCountView;
import com.evsaza.bestface.view.SquareView;

import java.util.List;

public abstract class MeRoleAdapter extends BaseRecyclerAdapter<BusinessMenu> implements View.OnClickListener {

	/**
	 * Key under which the single header holder is registered with the base adapter, so it can be
	 * looked up, added once and removed.
	 */
	private static final String HEADER = "MeRoleGridAdapter.header";
	GridLayoutManager layoutManager;
	/**
	 * Holds the last value passed to setHeaderVisible; within this class it is only written, never
	 * read.
	 */
	boolean showHeader;

	public void setHeaderVisible(boolean showHeader) {
		this.showHeader = showHeader;
		if (showHeader) {
			removeHeader(HEADER);
		} else {
			HeaderViewHolder header = (HeaderViewHolder) getHeader(HEADER);
			// A header is built only when none is registered yet, so repeated calls reuse the one
			// holder instead of stacking duplicates.
			if (header == null) {
				header = new HeaderViewHolder(getContext());
				// Taps on the header's three areas come back to this adapter's onClick, which
				// tells them apart by view id.
				header.setClickListeners(MeRoleAdapter.this);
				header.setIsRecyclable(false);
				addHeader(header, HEADER);
			}
		}
	}

	public MeRoleAdapter(Context context, List<BusinessMenu> data, RecyclerView recyclerView) {
		super(context, data, recyclerView);

		// The constructor installs the layout manager on the RecyclerView it is given. With four
		// spans, a full-width row has span size 4 and a grid tile has span size 1, as decided by
		// the lookup.
		layoutManager = new GridLayoutManager(context, 4);
		layoutManager.setSpanSizeLookup(new MeRoleSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public BaseViewHolder<BusinessMenu> createHolder(Context cxt, int viewType) {
		BaseViewHolder<BusinessMenu> holder;
		// View type 0 maps to a full-width title row, 1 to an icon tile with badge, and 2 to an
		// empty square cell; any other type yields a null holder.
		switch (viewType) {
		case 0:
			holder = new BusinessItemViewHolder(View.inflate(getContext(), R.layout.item_group_business_item, null));
			break;
		case 1:
			holder = new ManageItemViewHolder(View.inflate(getContext(), R.layout.item_grid_me_role_item, null));
			break;
		case 2:
			// The square cell gets only a pressed-state background, and its holder binds nothing.
			SquareView view = new SquareView(getContext());
			view.setBackgroundResource(R.drawable.selector_white_item_hover);
			holder = new SquareViewHolder(view);
			break;
		default:
			holder = null;
			break;
		}
		return holder;
	}

	@Override
	public void onClick(View view) {
		// Only the three header area ids go to onHeaderClick; every other id falls through to the
		// base adapter's click handling.
		switch (view.getId()) {
		case R.id.viewToDayTradeAmount:
		case R.id.viewWaitSendCount:
		case R.id.viewRefundCount:
			onHeaderClick(view);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * Returns null while no header is registered under HEADER.
	 */
	public HeaderViewHolder getHeaderViewHolder() {
		return (HeaderViewHolder) getHeader(HEADER);
	}

	/**
	 * Subclasses handle taps on the header's trade amount, wait-send and refund areas, and read
	 * the view's id to tell which area was tapped.
	 */
	public abstract void onHeaderClick(View view);

	private static class BusinessItemViewHolder extends BaseViewHolder<BusinessMenu> {

		TextView titleView;

		public BusinessItemViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(int viewType) {
			titleView = (TextView) findView(R.id.tv_group_item_business);
		}

		@Override
		public void bindData(int position, BusinessMenu obj, int viewType) {
			titleView.setText(obj.label);
		}

	}

	private static class ManageItemViewHolder extends BaseViewHolder<BusinessMenu> {

		TextView titleView;
		ImageView iconView;
		View newComeView;
		NewCustomCountView countView;

		public ManageItemViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(int viewType) {
			titleView = (TextView) findView(R.id.text_manage_item);
			iconView = (ImageView) findView(R.id.icon_manage_item);
			newComeView = findView(R.id.new_come_view);
			countView = (NewCustomCountView) findView(R.id.newCountView);
		}

		@Override
		public void bindData(int position, BusinessMenu obj, int viewType) {
			titleView.setText(obj.label);
			iconView.setImageResource(obj.iconRes);
			// 0 不显示; -1 显示小红点; 正数显示具体数字
			newComeView.setVisibility(obj.badge == -1 ? View.VISIBLE : View.GONE);
			// Example: badge 3 hides the dot and shows the count 3, badge -1 shows the dot and
			// hides the count, and badge 0 hides both. setCount receives the badge value in every
			// case.
			countView.setVisibility(obj.badge <= 0 ? View.GONE : View.VISIBLE);
			countView.setCount(obj.badge);
		}

	}

	private static class SquareViewHolder extends BaseViewHolder<BusinessMenu> {

		public SquareViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(int viewType) {
		}

		@Override
		public void bindData(int position, BusinessMenu obj, int viewType) {
		}

	}

	/**
	 * Header row with one amount and two counts, each shown with a title. bindTodayTrade and
	 * bindPendingCommission reuse the same text slots with different titles and values, and
	 * updateIndicators toggles two dot views.
	 */
	public static class HeaderViewHolder extends BaseViewHolder<BusinessMenu> {
		private View todayTradeView;
		private View refundCountView;
		private View waitSendCountView;
		private TextView todayTradeTitle;
		private TextView refundCountTitle;
		private TextView todayTradeAmount;
		private TextView refundCount;
		private TextView waitSendCount;
		private View refundPointView;
		private View waitSendPointView;

		/**
		 * Inflates its own layout and finds every view once here, so initViews and bindData have
		 * nothing to do. It is kept out of recycling, so no position rebinds it with a menu item.
		 */
		public HeaderViewHolder(Context context) {
			super(View.inflate(context, R.layout.item_header_me_role, null));
			setIsRecyclable(false);

			todayTradeTitle = (TextView) itemView.findViewById(R.id.textTodayTradeTitle);
			refundCountTitle = (TextView) itemView.findViewById(R.id.textRefundCountTitle);
			todayTradeAmount = (TextView) itemView.findViewById(R.id.textTodayTradeAmount);
			refundCount = (TextView) itemView.findViewById(R.id.textRefundCount);
			waitSendCount = (TextView) itemView.findViewById(R.id.textWaitSendCount);

			refundPointView = itemView.findViewById(R.id.img_refund_point);
			waitSendPointView = itemView.findViewById(R.id.img_wait_send_point);
			todayTradeView = itemView.findViewById(R.id.viewToDayTradeAmount);
			refundCountView = itemView.findViewById(R.id.viewRefundCount);
			waitSendCountView = itemView.findViewById(R.id.viewWaitSendCount);
		}

		/**
		 * One listener serves all three areas, so it must tell them apart by view id.
		 */
		public void setClickListeners(View.OnClickListener listener) {
			todayTradeView.setOnClickListener(listener);
			refundCountView.setOnClickListener(listener);
			waitSendCountView.setOnClickListener(listener);
		}

		/**
		 * Sets the amount title and the first count title for store sales, then fills the amount
		 * with today's trade amount, the first count with the refund count and the second count
		 * with the wait-send count.
		 */
		public void bindTodayTrade(int todayRefundCount, String todayTradeAmountFloat, int waitSendOrderNum) {
			todayTradeTitle.setText("今日成交金额");
			refundCountTitle.setText("退款中");
			refundCount.setText(String.valueOf(todayRefundCount));
			// A null or empty amount string is shown as "0.00"; the counts are shown as plain
			// integer text.
			todayTradeAmount.setText((TextUtils.isEmpty(todayTradeAmountFloat) ? "0.00" : todayTradeAmountFloat));
			waitSendCount.setText(String.valueOf(waitSendOrderNum));
		}

		/**
		 * Reuses the same slots for commissions: the amount slot gets the money string and the two
		 * count slots get the two counts, with both titles replaced.
		 */
		public void bindPendingCommission(int alreadyTheStoreIsCount, String alreadyTheStoreMoney,
				int commissionToBePaidCount) {
			todayTradeTitle.setText("今日获得佣金");
			refundCountTitle.setText("待付款");
			refundCount.setText(String.valueOf(alreadyTheStoreIsCount));
			todayTradeAmount.setText((TextUtils.isEmpty(alreadyTheStoreMoney) ? "0.00" : alreadyTheStoreMoney));
			waitSendCount.setText(String.valueOf(commissionToBePaidCount));
		}

		/**
		 * Shows or hides the refund and wait-send dots from flags read through PrefsStore.
		 * isMyStore chooses between the own-store flags and the child-shop flags.
		 */
		public void updateIndicators(boolean isMyStore) {
			if (isMyStore) {
				refundPointView.setVisibility(PrefsStore.isNeedShowNewRefundCome(getContext()) ? View.VISIBLE : View.GONE);
				waitSendPointView.setVisibility(PrefsStore.isNeedShowNewWaitSendCome(getContext()) ? View.VISIBLE : View.GONE);
			} else {
				refundPointView.setVisibility(PrefsStore.isNeedShowChildShopNewRefundCome(getContext()) ? View.VISIBLE
						: View.GONE);
				waitSendPointView.setVisibility(PrefsStore.isNeedShowChildShopNewWaitSendCome(getContext()) ? View.VISIBLE
						: View.GONE);
			}
		}

		@Override
		public void initViews(int viewType) {

		}

		@Override
		public void bindData(int position, BusinessMenu obj, int viewType) {
		}
	}

}
