/*
 * Shows one customer's phone, address and remark, and lets the user act on the phone and edit the
 * remark. newInstance packs customerId, shopType and shopNo into the arguments, and loadData reads
 * them back and calls loadDetail, which posts the detail request and hands the reply to
 * CustomerDetailResponseHandler. setCustomerInfo fills the text views once they are bound. Tapping
 * the phone row opens a contact action sheet, and tapping the remark row opens a text editor whose
 * result comes back through onActivityResult.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.ModifyTextInfoActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.DetailEntity;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRelevantFragment extends BaseViewFragment implements View.OnClickListener {
    Activity                    activity;
    
    @Bind (R.id.layout_phone_customer_detail)
    View mPhoneLayout;
    
    @Bind (R.id.layout_remark_customer_detail)
    View mRemarkView;

    @Bind (R.id.tv_phone_customer_detail)
    TextView mTvPhone;
    
    @Bind (R.id.tv_address_customer_detail)
    TextView mTvAddress;
    
    @Bind (R.id.tv_remark_customer_detail)
    TextView mTvRemark;
    
    private long customerId;
    private String shopNo;
    private int shopType;
    
    DetailEntity customer;
    
    /**
     * Held so that a second loadDetail call cancels the earlier request before issuing a new one.
     */
    private com.android.volley.Request<?> pendingRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_left;
    }

    @Override
    public void initViews(@Nullable View parentView) {
    	// Binding must happen before the click listeners below and before setCustomerInfo, whose
    	// null check on mTvPhone relies on these fields staying empty until this point.
    	ButterKnife.bind(this, parentView);
        findView(R.id.layout_phone_customer_detail).setOnClickListener(this);
        findView(R.id.layout_remark_customer_detail).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        customerId = getArguments().getLong("customerId");
        shopType = getArguments().getInt("shopType");
        shopNo = getArguments().getString("shopNo");
        loadDetail();
    }

    public static CustomerRelevantFragment newInstance(long customerId, int shopType, String shopNo) {
        CustomerRelevantFragment apoViewFragment = new CustomerRelevantFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        bundle.putInt("shopType", shopType);
        bundle.putString("shopNo", shopNo);
        apoViewFragment.setArguments(bundle);
        return apoViewFragment;
    }
    
    public void setCustomerInfo(String phone, String address, String remark){
    	// mTvPhone stands in for all three views, since bind sets them together; a call that
    	// arrives before initViews is dropped rather than queued.
    	if(mTvPhone != null){
    		mTvPhone.setText(phone);
    		mTvAddress.setText(address);
    		mTvRemark.setText(remark);
    		mTvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new RemarkGravityListener(this));
    	}
    }
    
    public void loadDetail(){
    	if(pendingRequest != null && !pendingRequest.isCanceled()){
    		pendingRequest.cancel();
    	}
    	String url = ServerConfig.toApiUrl("/ass/customer/customerDetailsV2.json");
    	JSONObject params = new JSONObject();
    	try {
			params.put("customerId", customerId);
			// Any type other than 1 is sent as 2, and only type 2 adds subId from shopNo; for
			// example shopType 3 yields shopType 2 with subId set, while shopType 1 sends no
			// subId.
			int shopType = this.shopType == 1 ? 1 : 2;
			params.put("shopType", shopType);
			if(shopType == 2){
				params.put("subId", shopNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pendingRequest = HttpClient.request(url, params, new CustomerDetailResponseHandler(this, this.getActivity()), true, false, true);
    }
    
    private void showContactDialog(){
    	// Uses the Activity stored in onAttach as the sheet's context.
    	ActionSheetBuilder builder = new ActionSheetBuilder(activity, 1);
		builder.setItems(new String[] { "拨打电话","发送短信","复制" }).setCancelText(R.string.btn_cancel)
				.setListener(new CustomerContactActionListener(this));
		builder.build().show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_phone_customer_detail:
			showContactDialog();
			break;
		case R.id.layout_remark_customer_detail:
			if(customer == null){
				break;
			}
			Bundle data = new Bundle();
            // Tapping the remark row does nothing until customer has been assigned.
            data.putString("hint", customer.getFax());
            data.putLong("id", customer.getRecordId());
            ModifyTextInfoActivity.launchFromFragment(this, 6, 1, data);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: // 客户备注修改
			// Only an OK result carrying data updates the remark, and the new text goes both into
			// customer's fax field and onto the screen, so a later tap on the remark row passes it
			// as the hint.
			if(resultCode == Activity.RESULT_OK && data != null){
				Bundle extra = data.getExtras();
				String remark = extra.getString("customerRemark");
				customer.setFax(remark);
				mTvRemark.setText(remark);
			}
			break;
		}
	}
}
