/*
 * Shows the user's face-value ranking: a title picked from six texts, a position line, a score and
 * a background DrawView animation. updateRank works out a percentage from the user's position,
 * runs a ValueAnimator from 0 to that percentage with a ClockValueUpdateListener attached, and
 * starts the background animation. With no ranking it shows the total at once. setDisplayValue
 * scales the total by the animated value over the percentage.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class BestfaceValueClockView extends RelativeLayout {

    private LPNetworkRoundedImageView profileImage;

    private TextView designationText;

    private TextView rangeText;

    private TextView bestValuesText;

    private DrawView bgView;

    /**
     * Titles run from lowest at index 0 to highest at index 5.
     */
    private String[] valueTexts = new String[6];

    private int valuePercent;

    /**
     * Holds the total passed to updateRank, not the user's position; setDisplayValue scales toward
     * it.
     */
    private int rank;

    private ValueAnimator valueAnimator;

    OnProfileClickListener profileClickListener;

    private Context context;

    public BestfaceValueClockView(Context context) {
        super(context);
    }

    public BestfaceValueClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bestfacevalue_clock, this);
        initValueTexts();
        bindViews();
    }

    public BestfaceValueClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        profileImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
        designationText = (TextView) findViewById(R.id.tvDesignation);
        rangeText = (TextView) findViewById(R.id.tvRange);
        bestValuesText = (TextView) findViewById(R.id.tvBestValues);
        bgView = (DrawView) findViewById(R.id.bg);
        UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
        profileImage.setDefaultDrawableRes(R.drawable.default_profile);
        // The avatar URL comes from the logged-in user's getPinyin value through ServerConfig;
        // with no user, null is passed after the default drawable has been set.
        profileImage.setImageUrl(userInfo == null ? null : ServerConfig.toResourceUrl(userInfo.getPinyin()));
        profileImage.setOnClickListener(new BestfaceValueClockClickListener(this));
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ClockValueUpdateListener(this));
    }

    private void initValueTexts() {
        valueTexts[0] = "毫无颜值，被嫌弃了";
        valueTexts[1] = "颜值不够，喊友来凑";
        valueTexts[2] = "相貌平平，仍需努力";
        valueTexts[3] = "帅呆了";
        valueTexts[4] = "高颜值";
        valueTexts[5] = "颜值爆表";
    }

    public void setOnClickProfileListener(OnProfileClickListener listener) {
        profileClickListener = listener;
    }

    /**
     * mine is the user's position and fakeMine the number shown after the slash; a total of zero
     * means there is no ranking.
     */
    public boolean updateRank(int total, int mine, int fakeMine) {
        rangeText.setText("第" + mine + "/" + fakeMine + "名");
        if (total == 0) {
            designationText.setText(valueTexts[0]);
            rangeText.setText("当前没有排名哦");
        } else if (mine == 1) {
            // A sole entrant (1/1) gets the middle title; first place among several gets the top
            // one.
            designationText.setText(fakeMine == 1 ? valueTexts[2] : valueTexts[5]);
        } else if (mine == 2) {//第2名
            designationText.setText(valueTexts[4]);
        } else {//前两名之外的排名，按四等分区间显示称号
            // Positions after second are split into four equal bands over fakeMine-2: with 5/10,
            // perRank is 2 and currentRank is 3, which is below 4, so the title at index 3
            // applies.
            float perRank = (fakeMine - 2) / 4.0f;
            float currentRank = mine - 2;
            if (currentRank < perRank) {
                //高颜值
                designationText.setText(valueTexts[4]);
            } else if (currentRank < perRank * 2) {
                //帅呆了
                designationText.setText(valueTexts[3]);
            } else if (currentRank < perRank * 3) {
                //相貌平平，仍需努力
                designationText.setText(valueTexts[2]);
            } else {
                //颜值不够，喊友来凑
                designationText.setText(valueTexts[1]);
            }
        }
        this.rank = total;
        
        if (fakeMine > 2 && mine > 2)
            valuePercent = 100 - ((mine - 2) * 100 / (fakeMine - 2));
        else if (fakeMine == 1 && mine == 1 && rank != 0) {
            valuePercent = 50;
        } else {
            valuePercent = 100;
        }

        // 0 when there is no ranking, 2 for first place among several, and 1 otherwise.
        int iconType = rank == 0 ? 0 : (mine == 1 && fakeMine != 1 ? 2 : 1);
        if (rank != 0) {
            if (valueAnimator != null)
                valueAnimator.cancel();
            // Each percent point takes 20 ms, so 63 runs for 1260 ms; cancelling first stops an
            // earlier run before the new duration and range are set.
            valueAnimator.setDuration(valuePercent * 20);
            valueAnimator.setIntValues(0, valuePercent);
            valueAnimator.start();
        } else
            setDisplayValue(0);
        bgView.startAnimation(valuePercent, rank, iconType);
        return true;
    }

    @SuppressLint("NewApi")
    final void setDisplayValue(int value) {
        // With no ranking or a zero percentage the total is shown as it is; otherwise the shown
        // number is total*value/valuePercent, so with total 200 and percentage 63, value 30 shows
        // 6000/63 = 95 and value 63 shows 200.
        if (rank == 0 || valuePercent == 0)
            bestValuesText.setText(rank + "");
        else
            bestValuesText.setText((rank * value / valuePercent) + "");
        // setText followed by append means each call replaces the previous number and then adds
        // the unit character at 43% size.
        SpannableString spannableString = new SpannableString("点");
        spannableString.setSpan(new RelativeSizeSpan(0.43f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bestValuesText.append(spannableString);
    }

    public interface OnProfileClickListener {
        void onProfileClick();
    }

}
