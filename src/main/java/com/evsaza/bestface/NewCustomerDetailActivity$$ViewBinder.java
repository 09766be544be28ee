/*
 * Binds the twelve views of the customer detail screen into the activity's annotated fields, and
 * clears them again. bind looks up each view by id in the source through the finder and casts it
 * to the field's type. unbind sets the same twelve fields to null. Both methods must list the same
 * fields, so a field added to one belongs in the other.
 */
package com.evsaza.bestface;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.bestface.view.WrapContentHeightViewPager;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class NewCustomerDetailActivity$$ViewBinder<T extends com.evsaza.bestface.NewCustomerDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup is required, and each carries a string naming the target field, so a view
	 * missing from the layout or of the wrong type is reported against the field it was meant to
	 * fill.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
		target.mTab = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.pageSliding_customer, "field 'mTab'"),
				R.id.pageSliding_customer, "field 'mTab'");
		target.mViewPager = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.viewpager_customer, "field 'mViewPager'"),
				R.id.viewpager_customer, "field 'mViewPager'");
		target.mScrollView = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.scrollView_custoemr_detail, "field 'mScrollView'"),
				R.id.scrollView_custoemr_detail, "field 'mScrollView'");
		target.mRefreshLayout = finder.castView(
				(View) finder.findRequiredView(source, R.id.refresh_layout,
						"field 'mRefreshLayout'"), R.id.refresh_layout,
				"field 'mRefreshLayout'");
		target.mImgCustomer = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.lpn_customer_image, "field 'mImgCustomer'"),
				R.id.lpn_customer_image, "field 'mImgCustomer'");
		target.mTextName = finder.castView((View) finder.findRequiredView(
				source, R.id.textName, "field 'mTextName'"), R.id.textName,
				"field 'mTextName'");
		target.mTextClientSource = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textClientSource, "field 'mTextClientSource'"),
				R.id.textClientSource, "field 'mTextClientSource'");
		target.mTextSumMoney = finder.castView((View) finder.findRequiredView(
				source, R.id.tv_sum_money, "field 'mTextSumMoney'"),
				R.id.tv_sum_money, "field 'mTextSumMoney'");
		target.mTextTotalPrice = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textTotalPrice, "field 'mTextTotalPrice'"),
				R.id.textTotalPrice, "field 'mTextTotalPrice'");
		target.mTextOrderCount = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textOrderCount, "field 'mTextOrderCount'"),
				R.id.textOrderCount, "field 'mTextOrderCount'");
		// This field is filled from R.id.textUnfinishedList, whose name differs from the field's
		// own name, so searching the layout for one will not find the other.
		target.mTextUnSuccessCount = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textUnfinishedList, "field 'mTextUnSuccessCount'"),
				R.id.textUnfinishedList, "field 'mTextUnSuccessCount'");
		// mFloatTab is a second PageSlidingTabStrip, separate from mTab; the activity shows or
		// hides it while the page scrolls.
		target.mFloatTab = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tab_customer_float, "field 'mFloatTab'"),
				R.id.tab_customer_float, "field 'mFloatTab'");
	}

	/**
	 * After this runs, every listed field is null, so the activity may touch these views only
	 * between bind and unbind.
	 */
	@Override
	public void unbind(T target) {
		target.mTab = null;
		target.mViewPager = null;
		target.mScrollView = null;
		target.mRefreshLayout = null;
		target.mImgCustomer = null;
		target.mTextName = null;
		target.mTextClientSource = null;
		target.mTextSumMoney = null;
		target.mTextTotalPrice = null;
		target.mTextOrderCount = null;
		target.mTextUnSuccessCount = null;
		target.mFloatTab = null;
	}
}
