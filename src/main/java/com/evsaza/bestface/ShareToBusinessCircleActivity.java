/*
 * Lets the user share a message to the business circle, with an optional description.
 * loadIntentData reads msgString, imgUrl and shortText from the extras and chooses the preview: a
 * message with the prestige prefix is parsed into a Prestige and shown with the prestige icon;
 * anything else shows imgUrl. On the confirm button, a prestige message gets the typed text as its
 * description and is sent as prestige.toString(). Other messages are sent unchanged, so the typed
 * text is dropped. BusinessCircleService.share takes the final string.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.service.BusinessCircleService;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

/**
 *	分享到生意圈
 */
public class ShareToBusinessCircleActivity extends BaseActivity {

	private EditText editInput;
	
	private LPNetworkImageView logoImage;
	
	private TextView shotInfoText;
	
	private Prestige prestige;
	
	/**
	 * All three stay null when the Intent has no extras bundle.
	 */
	private String msgString,imgUrl,shortText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("分享到生意圈");
		setContentView(R.layout.page_share_to_business_circle);
		initViews();
		loadIntentData();
	}

	private void initViews() {
		setRightTitleText("确定");
		setRightTitleListener(this);
		editInput = (EditText) findViewById(R.id.edtInput);
		logoImage = (LPNetworkImageView) findViewById(R.id.imgLogo);
		shotInfoText = (TextView) findViewById(R.id.textShotInfo);
	}
	
	private void loadIntentData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			msgString = bundle.getString("msgString");
			imgUrl = bundle.getString("imgUrl");
			shortText = bundle.getString("shortText");
			
			// msgString must be in the extras; if it is absent, startsWith throws
			// NullPointerException here and again in onClick.
			if(msgString.startsWith("lpprotocol://prestige/")){
				prestige = Prestige.parse(msgString);
				logoImage.setDefaultDrawableRes(R.drawable.icon_prestige);
			    // The prestige preview passes an empty URL instead of imgUrl.
			    logoImage.setImageUrl("");
			}else{
				logoImage.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
				logoImage.setImageUrl(imgUrl);
			}
			
			shotInfoText.setText(shortText);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id==R.id.right_title_text_btn){
			// This repeats the prefix test from loadIntentData, so prestige is the instance parsed
			// there.
			if(msgString.startsWith("lpprotocol://prestige/")){
				prestige.setDesc(editInput.getText().toString());
			    shareMessage(prestige.toString());
			}else{
				shareMessage(msgString);
			}
		}
	}
	
	// 发送消息
	public void shareMessage(final String msg) {
		// Uses the context inherited from BaseActivity; the result goes to
		// ShareToBusinessCircleListener.
		BusinessCircleService.share(context, msg,
				new ShareToBusinessCircleListener(this));
	}

}
