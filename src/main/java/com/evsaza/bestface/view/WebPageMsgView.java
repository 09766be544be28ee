/*
 * Chat card for a shared web page link that shows a cover, title and description styled by the
 * link's recommend type. openPage decides where a tap leads. Links with no enterwebpage parameter,
 * or with it set to 1, open in the web view. Other links open a branch detail when they carry a
 * subbranchId, a shop detail when they contain a /wap/…/any/ segment, and the web view otherwise.
 * Detail lookups are posted as JSON, and ShopApplyCallback receives the response.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.url.UrlParamParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageMsgView extends RelativeLayout {

	private LPNetworkRoundedImageView coverView;
	private TextView titleView;
	private TextView descView;
	private WebPageShareLink pageInfo;
	private View dividerView;

	public WebPageMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_web_page_msg, WebPageMsgView.this);
		coverView = (LPNetworkRoundedImageView) findViewById(R.id.imgWebPage);
		coverView.setDontLoadSameUrl(true);
		titleView = (TextView) findViewById(R.id.textWebPageTitle);
		descView = (TextView) findViewById(R.id.textWebPageDesc);
		dividerView = findViewById(R.id.web_dividerView); 
	}

	/**
	 * Applies the default placeholder, line limits and plain text first, then lets the recommend
	 * type override them. Types outside 1..5 keep the defaults.
	 */
	public void setWebPageMsg(WebPageShareLink page) {
		this.pageInfo = page;
		coverView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
		titleView.setText(page.getTitle());
		descView.setText(page.getDesc());
		titleView.setMaxLines(2);
		descView.setMaxLines(3);
		int rType = page.getRecommentType();
		// Type 1: shop placeholder, description in the light gray span, limited to two lines.
		if(rType==1){
			coverView.setDefaultDrawableRes(R.drawable.default_shop_profile);
			titleView.setMaxLines(2);
			descView.setText(colorText(page.getDesc(),false));
			descView.setMaxLines(2);
		}else if(rType==2){
			titleView.setMaxLines(2);
			descView.setText(colorText(page.getDesc(),true));
			descView.setMaxLines(1);
		}else if(rType==3){
			coverView.setDefaultDrawableRes(R.drawable.default_group_profile);
		}else if(rType==4){
			// Type 4 shows the link URL itself in place of the description.
			descView.setText(page.getLinkUrl());
			coverView.setDefaultDrawableRes(R.drawable.icon_prestige);
		}else if(rType==5){
			coverView.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
		}
		coverView.setImageUrl(ServerConfig.toResourceUrl(page.getPictureUrl()));
		// The divider shows only when there is a title to separate.
		dividerView.setVisibility(TextUtils.isEmpty(page.getTitle()) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Does nothing until setWebPageMsg has stored a page.
	 */
	public void openPage(){
		if (pageInfo != null) {
			String linkUrl = pageInfo.getLinkUrl();
			// Without the enterwebpage parameter, or with it set to 1, the link opens in the web view
			if(!linkUrl.contains("enterwebpage=") || "1".equals(UrlParamParser.getParam(linkUrl, "enterwebpage"))){
				// When the picture resolves to a non-empty resource URL, the sharable web view
				// gets it as the share image. Otherwise the plain web view opens.
				if (!TextUtils.isEmpty(ServerConfig.toResourceUrl(pageInfo.getPictureUrl())))
					WebViewActivity.openWithShare(getContext(), null, linkUrl, true,"","","", ServerConfig.toResourceUrl(pageInfo.getPictureUrl()));
				else
					WebViewActivity.open(getContext(), null, linkUrl, true);
			}else{
				// A link with a positive subbranchId goes straight to the branch detail lookup.
				long subId = parseSubbranchId(linkUrl);
				if(subId > 0)
					openDetail("", subId, true);
				else{
					boolean isOpenDetail = false;
					String wapBeginString = "/wap/";
					String wapEndString = "/any/";
					int startIndex = linkUrl.indexOf(wapBeginString);
					int endIndex = linkUrl.indexOf(wapEndString);
					// For example, ".../wap/abc123/any/..." gives shopNo "abc123". A missing
					// "/any/" makes endIndex -1, so the check fails and the web view opens
					// instead.
					if(startIndex>=0&&endIndex<linkUrl.length()&&startIndex<endIndex){
						String shopNo = linkUrl.substring(startIndex+wapBeginString.length(), endIndex);
						openDetail(shopNo, 0, false);
						isOpenDetail = true;
					}
					if(!isOpenDetail){
						WebViewActivity.open(getContext(), null, linkUrl, true);
					}
				}
			}
		}
	}
	
	/**获得subbranchId*/
	private long parseSubbranchId(String url){
		long subbId = -1;
		if(url.contains("subbranchId")){
			try {
				String subId = UrlParamParser.getParam(url, "subbranchId");
				subbId = Long.valueOf(subId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subbId;
	}
	
	/**
	 * Calls the sub-branch detail endpoint with subbranchId when last is true, otherwise the shop
	 * detail endpoint with shopNo. ShopApplyCallback receives both ids and the flag to handle the
	 * response.
	 */
	private void openDetail(String shopId, long subbranchId, boolean last) {
		String url = ServerConfig
				.toApiUrl(last ? "/ass/subbranch/getSubDetail.json"
						: "/ass/subbranch/getShopDetail.json");
		JSONObject object = new JSONObject();
		try {
			if (last) {
				object.put("subbranchId", subbranchId);
			} else {
				object.put("shopNo", shopId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, object, new ShopApplyCallback(this,getContext(), last,subbranchId,shopId), true, true, true);
	}

	/**
	 * Wraps the whole text in one colour span: the shop colour when shop is true, light gray
	 * otherwise.
	 */
	private SpannableString colorText(String text,boolean shop){
		SpannableString span = new SpannableString(text);
		if(shop){
			span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_637ee5)), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else{
			span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_light_gray)), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

}
