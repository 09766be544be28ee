/*
 * Introduces recommending goods, highlighting parts of the two description texts, then leads into
 * RecommendGoodsChooseActivity as the first-publish flow. Opening it with no good and isFirst set
 * sends a confirmed choice on to the edit page, and an OK result from that chain finishes this
 * screen with RESULT_OK too.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;

public class RecommendGoodsIntroduceAcitivity extends BaseActivity{
	
	private TextView introduce1Text;
	private TextView introduce2Text;
	private View nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// initViews sets the layout and finds the TextViews, so it must run before their text is
		// styled.
		isAppInForeground();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private void isAppInForeground(){
		// The highlight ranges assume the layout text begins with these exact prefixes. Offsets
		// are the prefix lengths, and the spans cover 4 and 13 characters after them.
		SpannableString string = new SpannableString(introduce1Text.getText());
		int start = "1.推荐好货就是将".length();
		string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), start, start+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		introduce1Text.setText(string);
		string = new SpannableString(introduce2Text.getText());
		start = "2.商品推荐后将在 ".length();
		string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), start, start+13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		introduce2Text.setText(string);
	}
	
	private void initViews(){
		setContentView(R.layout.page_recommend_goods_introduce);
		setTitleText("推荐好货");
		nextButton = findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		introduce1Text = (TextView) findViewById(R.id.text_introduce1);
		introduce2Text = (TextView) findViewById(R.id.text_introduce2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == nextButton.getId()){
			// No good is passed, so the choose screen opens the edit page with request code 1,
			// matching onActivityResult here.
			RecommendGoodsChooseActivity.start(this, null, true, 1);
		}
	}

}
