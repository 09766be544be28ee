/*
 * Screen for writing the recommendation remark of a product. A RecommendGoods object arrives
 * through the intent and fills a product card, and the remark box is limited by LengthLimitFilter.
 * A text watcher keeps the remaining-length label and the enabled state of the Save button up to
 * date. Save sends an add request when recommendId is 0 and an edit request otherwise. Tapping the
 * card opens RecommendGoodsChooseActivity, and the product picked there replaces good while
 * keeping the earlier recommendId.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;

public class EditRecommendGoodAcitivity extends BaseActivity implements TextWatcher{
	
	/**
	 * The budget given to LengthLimitFilter and used in the remaining-length formula. It is
	 * measured in LengthLimitFilter.byteLength units, not characters.
	 */
	private static final int MAX_LENGTH=60;
	
	private EditText contentEdit;
	private TextView restLengthText;
	private RecommendGoods good;
	private  View goodsLayout;
	/**
	 * Read from extra_is_first, and false when the screen was opened through start.
	 */
	boolean isFirst;
	private View statusView;
	
	/**
	 * The extra keys must match those read in readIntentExtras; the result arrives in the caller's
	 * onActivityResult under requestCode.
	 */
	public static void startForResult(Activity context,RecommendGoods good,boolean isFirst,int requestCode){
		Bundle b = new Bundle();
		b.putSerializable("extra_good", good);
		b.putBoolean("extra_is_first", isFirst);
		ActivityLauncher.startForResult(context, EditRecommendGoodAcitivity.class, b,requestCode);
	}
	
	/**
	 * Starts without a result and omits extra_is_first, so isFirst reads as false.
	 */
	public static void start(Context context,RecommendGoods good){
		Bundle b  =new Bundle();
		
		b.putSerializable("extra_good", good);
		
		ActivityLauncher.start(context, EditRecommendGoodAcitivity.class, b);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.page_edit_recommendgood);
    	
    	setTitleText("编辑商品");
    	setRightTitleText("保存");
    	setRightTitleListener(this);
    	
    	// This order is required because bindGoodDetails reads good, which is set here, and
    	// statusView, which is set in bindViews.
    	readIntentExtras();
    	bindViews();
    	bindGoodDetails();
    	
    	if(!TextUtils.isEmpty(good.getRemark())){
    		// The text watcher is already attached, so this setText runs afterTextChanged and sets
    		// the remaining-length label for the prefilled remark. The next line moves the cursor
    		// to the end.
    		contentEdit.setText(good.getRemark());
    		contentEdit.setSelection(good.getRemark().length());
    	}
    	// Sets the initial Save state, since an empty remark skips setText and the watcher would
    	// never run.
    	if (TextUtils.isEmpty(good.getRemark())) {
			setRightTitleEnabled(false);
			setRightTitleColor(getResources().getColor(R.color.text_light_gray));
		} else {
			setRightTitleEnabled(true);
			setRightTitleColor(getResources().getColor(R.color.text_dark_gray));
		}
    }
    
 
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
       // Like the cast in bindViews, this requires the box's background to be a GradientDrawable.
       GradientDrawable gd = (GradientDrawable)contentEdit.getBackground();
       gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_8));
    }
    
	private void readIntentExtras() {
		// Reads the same keys that start and startForResult write.
		good = (RecommendGoods) getIntent().getSerializableExtra("extra_good");
		isFirst = getIntent().getBooleanExtra("extra_is_first", false);
		if (good == null) {
			finish();
		}
	}

	private void bindViews() {
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		contentEdit.setKeyListener(new EmojiInputFilter());
		restLengthText = (TextView) findViewById(R.id.textRestLength);
		goodsLayout=findViewById(R.id.goods_layout);
		goodsLayout.setOnClickListener(this);
		statusView=findViewById(R.id.textStatus);
		
		// Replaces any filters the layout declared with the single length filter.
		contentEdit.setFilters(new InputFilter[] { new LengthLimitFilter(MAX_LENGTH) });
		contentEdit.addTextChangedListener(this);
		GradientDrawable gd=(GradientDrawable)contentEdit.getBackground();
		// The radius is in pixels on the background drawable itself.
		gd.setCornerRadius(5.0f);
	}
	
	private void bindGoodDetails(){
		LPNetworkImageView goodImage = (LPNetworkImageView) findViewById(R.id.img_good);
		goodImage.setDefaultDrawableRes(R.drawable.default_goods);
		goodImage.setImageUrl(ServerConfig.toResourceUrl(good.getPicUrl()));
		((TextView)findViewById(R.id.text_name)).setText(good.getName());
		// A goods status of exactly 1 hides the status label, and any other value shows it.
		statusView.setVisibility(good.getGoodsStatus()==1?View.GONE:View.VISIBLE);
		TextView priceText = (TextView) findViewById(R.id.text_price);
		DecimalFormat df = new DecimalFormat("0.00");
		// setText clears the previous price, so when onActivityResult calls this method again the
		// struck-through market price is not appended twice. For example, a min price of 12.5
		// shows as ￥12.50 followed by two spaces.
		priceText.setText("￥"+df.format(good.getMinPrice())+"  ");
		SpannableString marketPriceText = new SpannableString("￥"+df.format(good.getMarketPriceStr()));
		marketPriceText.setSpan(new RelativeSizeSpan(0.9167f), 0, marketPriceText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		marketPriceText.setSpan(new StrikethroughSpan(), 0, marketPriceText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		marketPriceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_light_gray)), 0,
				marketPriceText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.append(marketPriceText);
		
		((TextView)findViewById(R.id.text_sold)).setText("已卖出"+good.getSalesCount()+"件");
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Division binds tighter than string concatenation, so the remaining count is computed as
		// an int first. For example, a byteLength of 21 gives (60 - 21) / 2 = 19.
		restLengthText.setText(""+(MAX_LENGTH-LengthLimitFilter.byteLength(s.toString())) / 2);
		// Save is disabled by default and turned back on only below, so an edit that leaves only
		// whitespace disables it.
		setRightTitleEnabled(false);
		setRightTitleColor(getResources().getColor(R.color.text_light_gray));
		if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
			setRightTitleEnabled(true);
			setRightTitleColor(getResources().getColor(R.color.text_dark_gray));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
    public void onClick(View v) {
        // The base class handles the shared title-bar clicks first.
        super.onClick(v);
        if(v.getId()==R.id.right_title_text_btn){
        	EditRecommendGoodCallback callback=new EditRecommendGoodCallback(this, context);
        	// A recommendId of 0 means the product has no recommendation yet. In both branches the
        	// remark is trimmed before it is sent.
        	if(good.getRecommendId()==0){
        		RecommendGoodsRequest.addRecommendGoods(good.getGoodsId(), contentEdit.getText().toString().trim(), callback);
        	}else{
        		RecommendGoodsRequest.editRecommendGoods(good.getGoodsId(), good.getRecommendId(), contentEdit.getText().toString().trim(), callback);
        	}
        }else if(v.getId()==goodsLayout.getId()){
        	// Request code 1 brings the chosen product back through onActivityResult.
        	RecommendGoodsChooseActivity.start(this, good, 1);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result that carries data is treated as a chosen
		// product.
		if (resultCode == RESULT_OK && data != null) {
			// Keeps the current recommendId, so saving after switching products still edits the
			// same recommendation instead of adding a new one.
			long id=good.getRecommendId();
			good = (RecommendGoods) data.getSerializableExtra("extra_good");
			good.setRecommendId(id);
			// Redraws the product card for the newly chosen good.
			bindGoodDetails();
		}
	}

}
