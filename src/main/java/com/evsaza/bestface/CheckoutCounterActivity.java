/*
 * Checkout counter screen with two pages, a payment QR code and a custom-amount QR code, held in a
 * ViewPager and mirrored by a two-tab RadioGroup. Each control drives the other: swiping calls
 * onPageSelected, which checks the matching tab, and checking a tab calls onCheckedChanged, which
 * moves the pager. Each side detaches the other's listener around its own update so the two
 * callbacks do not re-trigger each other. showPanel switches the two indicator views by position,
 * and the right title button opens the record list for the shop number taken from the user's first
 * album.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evsaza.bestface.fragment.CheckoutQrcodeFragment;
import com.evsaza.bestface.fragment.SpecMoneyQrcodeFragment;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

/**
 * 收银台：收款二维码 + 自定义金额
 */
public class CheckoutCounterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private ViewPager viewPager;
    private View panelOne, panelTwo;
	/**
	 * Set only from the "isFromShowCheckOut" extra. launch() puts true, and any other start
	 * defaults to false. The value is read back through isAppInForeground.
	 */
	private boolean isFromShowCheckOut = false;
	/**
	 * Holds the brief of the first album when that album's type is 1; otherwise it stays null and
	 * is passed to the record list as null.
	 */
	private String shopNo;

	public static void launch(Context context) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromShowCheckOut", true);
		ActivityLauncher.start(context, CheckoutCounterActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromShowCheckOut = getIntent().getBooleanExtra("isFromShowCheckOut", false);
		setContentView(R.layout.page_checkout_counter);
		setTitleText("收银台");
		initViews();
	}

    private void initViews() {
		setRightTitleText("收款记录");
		setRightTitleListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.vp_group);
		panelOne = findViewById(R.id.view1);
		panelTwo = findViewById(R.id.view2);
		viewPager.setAdapter(new CheckoutCounterPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
		// With only two pages, a limit of 2 keeps both fragments' views alive, so switching tabs
		// does not tear either one down.
		viewPager.setOffscreenPageLimit(2);
        radioGroup.setOnCheckedChangeListener(this);
        // check() fires onCheckedChanged because the listener is already attached, so the pager is
        // also set to position 0 here.
        radioGroup.check(tabIdForPosition(0));
        showPanel(0);

		UserProfile2 mUserProfile = LPApplicationLike.getInstance().getUserInfo();
		// Checking for null and an empty album list first is what makes get(0) below valid.
		if (null != mUserProfile && !mUserProfile.getAlbums().isEmpty()) {
			if (mUserProfile.getAlbums().get(0).getType() == 1) {
				shopNo = mUserProfile.getAlbums().get(0).getBrief();
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_title_text_btn) {
			// 收款记录
			CheckoutRecordListActivity.launch(this, shopNo);
		}
	}

	/**
	 * Position 0 shows panelOne. Any other value, including -1 from an unknown tab, shows
	 * panelTwo. INVISIBLE keeps the hidden view's space in the layout.
	 */
	private void showPanel(int position) {
		if (position==0) {
            panelOne.setVisibility(View.VISIBLE);
            panelTwo.setVisibility(View.INVISIBLE);
        } else {
            panelOne.setVisibility(View.INVISIBLE);
            panelTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tabIdForPosition and positionForTab are inverses for positions 0 and 1 and the two tab ids;
     * every other input maps to -1.
     */
    private int tabIdForPosition(int position) {
        if(position==0){
            return R.id.rb_checkout;
        }else if(position==1){
            return R.id.rb_for_spec_money;
        }
        return -1;
    }

    private int positionForTab(int tab) {
        if(tab==R.id.rb_checkout){
            return 0;
        }else if(tab==R.id.rb_for_spec_money){
            return 1;
        }
        return -1;
    }

	class CheckoutCounterPagerAdapter extends FragmentPagerAdapter {
		public CheckoutCounterPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			// Position 0 gives the fixed payment code and every other position the custom-amount
			// page; getCount limits positions to 0 and 1.
			return postion == 0 ?
					CheckoutQrcodeFragment.newInstance() :
					SpecMoneyQrcodeFragment.newInstance();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showPanel(position);
        // 防止死循环
        radioGroup.setOnCheckedChangeListener(null);
        // With the listener detached, this check() only updates the tab and does not call
        // setCurrentItem back.
        radioGroup.check(tabIdForPosition(position));
        radioGroup.setOnCheckedChangeListener(this);
		// Hides the soft keyboard on every page change, whether it came from a swipe or a tab.
		AppUtils.hideSoftInput(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This mirrors onPageSelected: with the page listener detached, setCurrentItem does not
		// re-check the tab, so showPanel is called directly here instead.
		viewPager.setOnPageChangeListener(null);
        viewPager.setCurrentItem(positionForTab(checkedId));
        showPanel(positionForTab(checkedId));
		viewPager.setOnPageChangeListener(this);
		AppUtils.hideSoftInput(this);
    }

	public boolean isAppInForeground() {
		return isFromShowCheckOut;
	}
}
