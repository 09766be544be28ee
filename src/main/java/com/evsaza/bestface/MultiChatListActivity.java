/*
 * Hosts two tabs of GroupListFragment, built with types 1 and 2 and titled "群聊" and "高级群", inside
 * a ViewPager joined to a sliding tab strip. The right title button opens a drop-down menu whose
 * choices MultiChatMenuListener handles, and a dark overlay is shown while the menu is open. On
 * every resume the page checks a stored flag and, the first time only, shows a full-screen upgrade
 * tip dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evsaza.bestface.fragment.GroupListFragment;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiChatListActivity extends BaseActivity {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * PagerSlidingTabStrip
     */
    private PageSlidingTabStrip tabStrip;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * The adapter indexes titles and fragments by the same position, so this order must match the
     * order the fragments are added.
     */
    private String[] pageTitles = new String[] { "群聊", "高级群" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_multy_chat_list);
        setTitleText("群聊");
        setRightButtonImage(R.drawable.icon_nav_add);
        setRightButtonListener(this);
        setupViewPager();
    }

    private void setupViewPager() {
        tabStrip = (PageSlidingTabStrip) findViewById(R.id.tabStrip_multy_chat);
        viewPager = (ViewPager) findViewById(R.id.vp_group);
        // Both fragments are created once here and handed out by the adapter; type 1 lines up with
        // "群聊" and type 2 with "高级群".
        fragments.add(GroupListFragment.newInstance(1));
        fragments.add(GroupListFragment.newInstance(2));
        viewPager.setAdapter(new MultiChatPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_13));
        tabStrip.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
        tabStrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_50));
        tabStrip.setViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.right_title_btn) {
            DropMenu menu = new DropMenu();
            menu.addItem(new DropMenu.MenuItem("发起群聊", R.drawable.icon_nav_group_chat));
            menu.addItem(new DropMenu.MenuItem("查找群", R.drawable.icon_nav_search_upgrade_group));
            menu.addItem(new DropMenu.MenuItem("如何升级群", R.drawable.icon_nav_info));
            menu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_150));
            menu.setItemClickListener(new MultiChatMenuListener(this));
            // The menu anchors to the right title button; the dark overlay is turned on after the
            // menu is shown.
            menu.show(findViewById(R.id.right_title_btn));
            setDarkHoverVisible(true);
            // PopupDismissListener receives this activity and handles the menu's dismissal.
            menu.setOnDismissListener(new PopupDismissListener(this));
        } 
    }
    
    
    private void showUpgradeTipIfNeeded() {
        boolean needShowTip = PrefsStore
                .isNeedShowGroupTipDialog(this);
        if (needShowTip) {
            // The flag is cleared before the dialog is built, so the tip is shown at most once
            // even if the user never closes it.
            PrefsStore.saveNeedShowGroupTipDialog(this, false);
            final Dialog dialog = new Dialog(
                    this,R.style.Full_Dialog);
            dialog.setContentView(R.layout.dialog_how_upgrade_group_tip);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // The dialog window is sized to the full screen and pinned to the bottom.
            attributes.width = DeviceInfo
                    .getScreenWidth(this);
            attributes.height = DeviceInfo
                    .getScreenHeight(this);
            attributes.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(attributes);
            TextView textTip = (TextView) dialog
                    .findViewById(R.id.textTip);
            View mainLayout = dialog.findViewById(R.id.main_layout);
            // Tapping anywhere on the main layout goes to DismissClickListener2, which is given
            // the dialog.
            mainLayout
                    .setOnClickListener(new DismissClickListener2(
                         this, dialog));
            SpannableString spanString = new SpannableString(
                    textTip.getText());
            // Colors the characters at index 2 and 3 of the tip text, since the end index 4 is
            // exclusive. The exclusive-exclusive flag keeps text inserted at either edge
            // uncolored.
            spanString.setSpan(new ForegroundColorSpan(-0x27ff),
                    0x2, 0x4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textTip.setText(spanString);
            dialog.show();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume; the stored flag is what limits the tip to a single showing.
        showUpgradeTipIfNeeded();
    }
	/**
	 * 多群聊Fragment适配器，包括群聊和高级群
	 * */
	class MultiChatPagerAdapter extends FragmentPagerAdapter {
		public MultiChatPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances made in setupViewPager instead of creating new ones, so
			// position must be 0 or 1.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}
	}
}
