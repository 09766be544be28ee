/*
 * Connects CustomerRelevantFragment's annotated fields to the views in its layout for ButterKnife.
 * bind looks up each id in the given source and stores the view, casting the three text fields to
 * TextView. unbind clears the same five fields, and the binder keeps no state of its own.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

/**
 * Field and method binding for {@link CustomerRelevantFragment}.
 */
public class CustomerRelevantFragment$$ViewBinder<T extends CustomerRelevantFragment>
					implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // findRequiredView fails with the quoted field name when the id is absent from the layout, so
    // a layout edit that drops one of these ids breaks binding at once.
    target.mPhoneLayout = finder.findRequiredView(source, R.id.layout_phone_customer_detail,
						"field 'mPhoneLayout'");
    target.mRemarkView = finder.findRequiredView(source, R.id.layout_remark_customer_detail,
						"field 'mRemarkView'");
    target.mTvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone_customer_detail,
						"field 'mTvPhone'"), R.id.tv_phone_customer_detail, "field 'mTvPhone'");
    target.mTvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address_customer_detail,
						"field 'mTvAddress'"), R.id.tv_address_customer_detail, "field 'mTvAddress'");
    target.mTvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark_customer_detail,
						"field 'mTvRemark'"), R.id.tv_remark_customer_detail, "field 'mTvRemark'");
  }

  @Override
  public void unbind(T target) {
    target.mPhoneLayout = null;
    target.mRemarkView = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvRemark = null;
  }
}
