/*
 * Lets the user pick a business card template from a swipeable pager and save the choice. onCreate
 * builds two template fragments that share the same card info, then wires the pager, page
 * transformer and dot indicator. It preselects the page whose key in
 * OrderConstants.freeVersionKeys equals the card's current industry. Pager position i is treated
 * as freeVersionKeys[i] both when preselecting and when saving, so fragment order must match key
 * order. Tapping save posts the selected key to the user update endpoint.
 */
package com.evsaza.bestface.usercard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pixplicity.multiviewpager.MultiViewPager;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.view.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改名片模板Activity
 */
public class ChangeCardModelActivity extends BaseActivity {

    private View saveButton; //标题上面的保存
    private MultiViewPager viewPager;
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private CirclePageIndicator indicator; //底部分页指示
    private final float pageScale = 1.0f;
    int pageMargin, pageOffset;
    UserCard cardInfo; //用户名片对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_change_cardmodel);
        setTitleText("更换名片模板");
        initFragments();
        // Must come after initFragments, because the adapter reads pageFragments once it is set on
        // the pager.
        isAppInForeground();
    }

    private void isAppInForeground() {
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        viewPager = (MultiViewPager)findViewById(R.id.view_pager);
        // Each page takes 0.72 of the pager width, leaving room beside it for the neighbouring
        // pages that CardPageTransformer shrinks and fades.
        viewPager.setChildWidthScale(0.72f);
        viewPager.setPageTransformer(true, new CardPageTransformer());
        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new CardPageChangeListener());
        indicator = (CirclePageIndicator)findViewById(R.id.indicator); //底部圆点指示当前是哪一页
        indicator.setViewPager(viewPager); //需要显示指示原点的话，必须要绑定viewPager对象
        String industry = LPApplicationLike.getInstance().getCardInfo().getIndustry(); //当前用户已经使用的模板
        int defaultPosition = 0; //默认位置
        // A null or unmatched industry leaves page 0 selected.
        for (int i = 0; i < OrderConstants.freeVersionKeys.length; i++) {
            if (OrderConstants.freeVersionKeys[i].equals(industry)) {
                defaultPosition = i;
                break;
            }
        }
        viewPager.setCurrentItem(defaultPosition); //选中用户当前使用的名片模板
    }

    private void initFragments() {
        cardInfo = LPApplicationLike.getInstance().getCardInfo();
        Bundle bundle = new Bundle();
        // Both fragments receive the same Bundle, so they render the same card data.
        bundle.putSerializable("cardInfo", cardInfo);

        UserCardFragment3 firstTemplate = new UserCardFragment3();
        UserCardFragment secondTemplate = new UserCardFragment();

        //设置数据
        firstTemplate.setArguments(bundle);
        secondTemplate.setArguments(bundle);

        pageFragments.add(firstTemplate);
        pageFragments.add(secondTemplate);

        pageMargin = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        pageOffset = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_40);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The activity is the save button's click listener and passes each click to BaseActivity
        // first.
        if(v.getId() == saveButton.getId()) {
            saveTemplate();
        }
    }

    private void saveTemplate() {
        String url = ServerConfig.toApiUrl("/ass/user/update.json");
        int currentItem = viewPager.getCurrentItem();
        // Clamps an unexpected pager index to the first key so the array lookup stays in bounds.
        if (currentItem < 0 || currentItem >= OrderConstants.freeVersionKeys.length) {
            currentItem = 0;
        }
        final String industry = OrderConstants.freeVersionKeys[currentItem]; //获取当前要更换的模板类型
        JSONObject params = new JSONObject();
        try {
            JSONObject card = new JSONObject();
            card.put("template", industry);
            params.put("card", card);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // CardModelCallback receives this activity and the chosen key for handling the reply.
        HttpClient.request(url, params, new CardModelCallback(this, this, industry), true, true, true);
    }

    public class CardPageTransformer implements ViewPager.PageTransformer {

        @SuppressLint("NewApi")
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // position is the page's offset from the centre in page widths, and pages more than
            // one width away are hidden.
            if (position < -1) {
                view.setAlpha(0.0f);
            } else if (position <= 1) {
                // 两侧页面最小缩放到0.85并逐渐变淡
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                // For a 300x400 page at position -0.1: scale 0.9, hMargin 15, vMargin 20,
                // translationX 15 - 10 = 5, and alpha 0.5 + 0.05/0.15*0.5 ≈ 0.67. At position 0
                // the page is full size and opaque.
                final float vMargin = pageHeight * (1 - scaleFactor) / 2;
                final float hMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(hMargin - vMargin / 2);
                } else {
                    view.setTranslationX(-hMargin + vMargin / 2);
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Maps scale 0.85 to 1 linearly onto alpha 0.5 to 1, so any page at |position| of
                // 0.15 or more sits at half opacity.
                view.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else {
                view.setAlpha(0.0f);
            }
        }
    }

    public class CardPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class CardPagerAdapter extends FragmentPagerAdapter {

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from pageFragments instead of creating new ones.
            return pageFragments.get(position);
        }

    }

}
