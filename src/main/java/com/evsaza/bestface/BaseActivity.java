/*
 * Base screen that wraps every subclass's content in a shared page layout: a title bar, a status
 * bar strip, a loading overlay and a main container. onCreate inflates that page through the
 * superclass's setContentView and caches the title-bar views. The overridden setContentView
 * methods then place subclass layouts inside the main container rather than replacing the page.
 * Title helpers toggle visibility, text, images and listeners on the cached views. Loading helpers
 * swap the main container with the loading view, which is bound on first use. setTitleBarColor
 * records the color that setDarkHoverVisible later restores on the status strip.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.NewCustomCountView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.StatusBarUtil;

/**
 * Handles clicks on its own back button and acts as the loading view's reload listener. Because
 * onReload is empty here, subclasses override it to fetch again.
 */
public class BaseActivity extends FundmentalActivity implements
        android.view.View.OnClickListener, LoadingView.ReloadListener {

    protected TextView titleText;
    protected TextView rightTitleText;
    protected TextView leftTitleText;
    protected LPSearchView searchView;
    protected RelativeLayout rightTitleLayout;
    protected RadioButton radioLeft;
    protected RadioButton radioRight;
    private LPNetworkRoundedImageView rightTitleNetworkImage;
    private ImageView rightTitleImage;
    private ImageView rightTitleButton;
    public ImageView backButton;
    private LoadingView loadingView;
    /**
     * Last color passed to setTitleBarColor. setDarkHoverVisible puts the status strip back to
     * this color when the hover is hidden.
     */
    private int backgroundColor;

    private ViewGroup titleBar;
    private View dividerBottomBar;

    /**
     * Strip behind the status bar. It is colored together with the title bar so the two read as
     * one band.
     */
    private View statusBarContainer;
    /**
     * True when StatusBarUtil made the status bar translucent. Only then is the strip sized to the
     * status bar height in onCreate.
     */
    public boolean statusBarTinted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the page layout is set, so the tinted flag is already known when the strip
        // is sized below.
        statusBarTinted = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        // Calls the superclass directly. This class's own setContentView inflates into
        // mainContainer, which does not exist until this page is set.
        super.setContentView(R.layout.page_base);
        statusBarContainer = findViewById(R.id.meizuStatusBarContainer);
        // Only when tinting succeeded is the strip shown, with its height set to the status bar
        // height so the title bar starts below the system bar.
        if (statusBarTinted) {
            statusBarContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(this));
            statusBarContainer.setLayoutParams(params);
        }

        rightTitleButton = (ImageView) findViewById(R.id.right_title_btn);
        rightTitleNetworkImage = (LPNetworkRoundedImageView) findViewById(R.id.right_title_btn_network);
        backButton = (ImageView) findViewById(R.id.back);
        rightTitleText = (TextView) findViewById(R.id.right_title_text_btn);
        leftTitleText = (TextView) findViewById(R.id.left_title_text_btn);
        rightTitleLayout = (RelativeLayout) findViewById(R.id.right_title_layout);
        titleText = (TextView) findViewById(R.id.title);
        rightTitleImage = (ImageView) findViewById(R.id.imgRightTitle);
        titleBar = (ViewGroup) findViewById(R.id.titleBar);
        searchView = (LPSearchView) findViewById(R.id.titleSearchView);
        dividerBottomBar = findViewById(R.id.divider_bottom_bar);
        radioLeft = (RadioButton) findViewById(R.id.radioLeft);
        radioRight = (RadioButton) findViewById(R.id.radioRight);
        // Shows the back button and wires it to onClick, which hides the keyboard and finishes the
        // activity.
        setBackVisible(true);
        titleText.setOnTouchListener(new BaseActivityClickListener(this));
        // Applies the default color. Because setTitleBarColor shows the bottom divider only for
        // this exact color, the divider starts visible.
        setTitleBarColor(getResources().getColor(R.color.title_bar_color));
    }

    // Lets the content extend under a transparent title bar.
    protected void reportAppStart() {
        // Zeroes the margins of both containers. It also turns off fitsSystemWindows so the page
        // is not padded for the status bar either.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
                R.id.baseContainerWithoutTitleBar).getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params = (RelativeLayout.LayoutParams) findViewById(R.id.mainContainer)
                .getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        findViewById(R.id.baseContainerWithoutStatusBar).setFitsSystemWindows(false);
        // Color 0 is fully transparent. Since it differs from the default title bar color, it also
        // hides the bottom divider.
        setTitleBarColor(0);
        // Only with a tinted status bar is the fix container given the status bar height.
        if(statusBarTinted)
        findViewById(R.id.fadeInTitleBarFixContainer).setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                        StatusBarUtil.getStatusBarHeight(this)));
    }

    protected void showSearchTitle() {
        // Hides the normal title and puts the search view in its place, focusing it so typing can
        // start at once.
        titleBar.findViewById(R.id.normalTitle).setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
    }

    /**
     * Empty hook for subclasses; this class never calls it.
     */
    protected void onTitleReady() {
    };

    /**
     * Does nothing if the layout lacks a back view. Hiding does not remove the click listener set
     * when the button was shown.
     */
    protected void setBackVisible(boolean visible) {
        if (backButton != null) {
            if (visible) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(this);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Appends the view at the end of the title bar's children with no layout params.
     */
    public void setCustomTitleView(View view) {
        titleBar.addView(view);
    }

    public void addTitleView(View view, ViewGroup.LayoutParams params) {
        titleBar.addView(view, params);
    }

    /**
     * 显示右上角的文本菜单
     * 
     * @param id
     *            menu文本资源id
     */
    public void showRightTitleText(int id) {
        // Looks the layout up again rather than using rightTitleLayout. It sets text on the
        // right_title_text child, which is a different view from rightTitleText.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.right_title_layout);
        layout.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) layout.findViewById(R.id.right_title_text);
        rightText.setText(id);
    }

    /**
     * This listener covers the whole right layout, unlike setRightTitleListener, which covers only
     * the text view.
     */
    public void setRightTitleClickListener(View.OnClickListener listener) {
        rightTitleLayout.setOnClickListener(listener);
    }

    public void setRightTitleTextById(int id) {
        rightTitleText.setText(id);
        rightTitleText.setVisibility(View.VISIBLE);
    }

    public void setRightTitleText(String text) {
        rightTitleText.setText(text);
        rightTitleText.setVisibility(View.VISIBLE);
    }

    public void setLeftTitleText(CharSequence text) {
        leftTitleText.setText(text);
        leftTitleText.setVisibility(View.VISIBLE);
    }

    public boolean isRightTitleEnabled() {
        return rightTitleText.isEnabled();
    }

    public void setRightTitleEnabled(boolean enabled) {
        // Disabling also greys the text; enabling sets it back to black. Either way it overrides
        // any color set earlier through setRightTitleColor or setTitleStyle.
        rightTitleText.setEnabled(enabled);
        rightTitleText.setTextColor(enabled ? getResources().getColor(
                R.color.text_black) : getResources().getColor(
                R.color.unit_text_tv_title_3));
    }

    public void setRightTitleColor(int color) {
        rightTitleText.setTextColor(color);
    }

    public void setRightTitleAlpha(float alpha) {
        rightTitleText.setAlpha(alpha);
    }

    public void hideRightTitle() {
        rightTitleText.setVisibility(View.GONE);
    }

    public void hideLeftTitle() {
        leftTitleText.setVisibility(View.GONE);
    }

    public LPNetworkRoundedImageView getRightTitleNetworkImage() {
        return rightTitleNetworkImage;
    }

    public void setRightTitleListener(View.OnClickListener listener) {
        rightTitleText.setOnClickListener(listener);
    }

    public void setLeftTitleListener(View.OnClickListener listener) {
        leftTitleText.setOnClickListener(listener);
    }

    public void setRightNetworkImageListener(View.OnClickListener listener) {
        rightTitleNetworkImage.setOnClickListener(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled here, so subclasses call super.onClick and then switch on
        // their own ids. The soft keyboard is hidden before finishing so it does not linger over
        // the previous screen.
        switch (v.getId()) {
        case R.id.back:
            AppUtils.hideSoftInput(this);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏右上角按钮
     */
    public void hideRightButton() {
        // INVISIBLE keeps the button's space in the title bar, so neighbouring views do not shift.
        rightTitleButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示隐藏的右上角按钮
     */
    public void showRightButton() {
        rightTitleButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右上角按钮的图片
     * 
     * @param imageRes
     *            图片资源id
     */
    public void setRightButtonImage(int imageRes) {
        // The plain image button and the network image share the right slot; showing either one
        // hides the other with GONE.
        rightTitleNetworkImage.setVisibility(View.GONE);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setImageResource(imageRes);
    }

    public void setRightNetworkImage(String imageUrl, int imageDrawableRes,
            float corner) {
        rightTitleButton.setVisibility(View.GONE);
        rightTitleNetworkImage.setVisibility(View.VISIBLE);
        rightTitleNetworkImage.setCornerRadius(corner);
        rightTitleNetworkImage.setDefaultDrawableRes(imageDrawableRes);
        rightTitleNetworkImage.setDontLoadSameUrl(false);
        rightTitleNetworkImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightTitleNetworkImage.setImageUrl(imageUrl);
    }

    /**
     * 设置右上角按钮的点击控制
     * 
     * @param listener
     *            点击监听
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        rightTitleButton.setOnClickListener(listener);
    }

    /**
     * 隐藏back键和leftTitle
     */
    public void hideBackAndLeftTitle() {
        // The back button keeps its space through INVISIBLE, while the left text is removed with
        // GONE.
        backButton.setVisibility(View.INVISIBLE);
        hideLeftTitle();
    }

    public void hideLeftTitleLayout() {
        findViewById(R.id.leftTitleLayout).setVisibility(View.INVISIBLE);
    }

    public void hideRightNetworkImage() {
        rightTitleNetworkImage.setVisibility(View.GONE);
    }

    public void setLeftTitleIcon(int resId, View.OnClickListener listener) {
        // The layout is shown before the icon is set. A null listener leaves any listener set
        // earlier in place.
        findViewById(R.id.leftTitleLayout).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.leftTitleImg)).setImageResource(resId);
        if (listener != null) {
            findViewById(R.id.leftTitleLayout).setOnClickListener(listener);
        }
    }

    public void setNewTitleCount(int count) {
        NewCustomCountView v = (NewCustomCountView) findViewById(R.id.newTitleCountView);
        // Zero hides the badge; any other count, including a negative one, is passed to the view
        // and shown.
        if (count == 0)
            v.setVisibility(View.GONE);
        else {
            v.setCount(count);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void showLeftTitleLayout() {
        View v = findViewById(R.id.leftTitleLayout);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setRadioTexts(String leftText, String RightText) {
        // Clears the title text, which also hides the title image, because the radio group takes
        // the title's place.
        setTitleText("");
        findViewById(R.id.radioGroupStatus).setVisibility(View.VISIBLE);
        radioLeft.setText(leftText);
        // A label longer than four characters switches to the smaller 12 font dimension, applied
        // in pixels. For example, "AB" keeps its size while "ABCDE" shrinks. A later call with a
        // short label does not restore the original size.
        if (leftText.length() > 4) {
            radioLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.common_font_sw320dp_of_12));
        }
        radioRight.setText(RightText);
        if (RightText.length() > 4) {
            radioRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.common_font_sw320dp_of_12));
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into mainContainer and attaches at once. Earlier children stay, unlike the View
        // overloads, which clear the container first.
        LayoutInflater.from(this).inflate(layoutResID,
                (ViewGroup) findViewById(R.id.mainContainer), true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) findViewById(R.id.mainContainer);
        // Any earlier content is removed so the container holds only the new view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // With null params, the container's default layout params apply.
        if (params == null)
            container.addView(view);
        else
            container.addView(view, params);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
        // Setting text always hides the title image, so call setTitleImage afterwards to show one.
        hideTitleImage();
    }

    public void setTitleTextById(int id) {
        titleText.setText(id);
        hideTitleImage();
    }

    public void setTitleImage(int resId) {
        rightTitleImage.setImageResource(resId);
        showTitleImage();
    }

    public void showTitleImage() {
        rightTitleImage.setVisibility(View.VISIBLE);
    }

    public void hideTitleImage() {
        rightTitleImage.setVisibility(View.GONE);
    }

    public void enableTitleImageClick() {
        // Routes clicks to onClick, whose switch reacts only to the back id. A subclass must
        // therefore handle titleAndImgLayout in its own override.
        findViewById(R.id.titleAndImgLayout).setOnClickListener(this);
    }

    public void setTitleBarVisible(boolean visible) {
        // The status strip follows the title bar in both directions, so hiding the bar also
        // removes the colored strip above it.
        findViewById(R.id.titleBar).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.meizuStatusBarContainer).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
        // The status strip gets the same color as the bar. The value is saved for
        // setDarkHoverVisible.
        statusBarContainer.setBackgroundColor(color);
        backgroundColor = color;
        int normalColor = getResources().getColor(R.color.title_bar_color);
        // The divider shows only for the exact default color. For example, a red bar or
        // transparent 0 hides it.
        dividerBottomBar
                .setVisibility(color == normalColor ? View.VISIBLE : View.GONE);
    }

    public void setTitleStyle(boolean white) {
        titleText.setTextColor(getResources().getColor(
                white ? R.color.white : R.color.text_black));
        rightTitleText.setTextColor(getResources().getColor(
                white ? R.color.white : R.color.text_black));
        backButton.setImageResource(white ? R.drawable.icon_nav_back_white
                : R.drawable.icon_nav_back);
        // Dark status bar mode is requested exactly when the title text is black, that is, when
        // white is false.
        StatusBarUtil.setStatusBarDarkMode(getWindow(), !white);
    }

    protected void replaceContentFragment(Fragment fragment) {
        // Uses plain commit, which throws if called after the activity's state has been saved. The
        // other fragment helpers below avoid this by allowing state loss.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.mainContainer, fragment);
        transaction.commit();
    }

    public void setDarkHoverVisible(boolean visible) {
        findViewById(R.id.darkHover).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        // A fixed translucent color covers the strip while the hover shows. Hiding restores the
        // color saved by setTitleBarColor.
        statusBarContainer.setBackgroundColor(visible ? 0x50000000 : backgroundColor);
    }

    // Lazily binds the loading view and registers this activity as its reload listener.
    private void isAppInForeground() {
        // findViewById runs once; later calls reuse the cached view, so the listener is registered
        // only once.
        if (loadingView == null) {
            loadingView = (LoadingView) findViewById(R.id.loadingView);
            loadingView.setReloadListener(this);
        }
    }

    /**
     * Each show method hides mainContainer with INVISIBLE, keeping its layout, and puts the
     * loading view into the matching state.
     */
    public void showLoading() {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showLoading(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingRetry() {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showLoadingState(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        isAppInForeground();
        // The reverse of the show methods: content becomes visible and the loading view is hidden,
        // after being set to its content state.
        findViewById(R.id.mainContainer).setVisibility(View.VISIBLE);
        loadingView.showContent(context);
        loadingView.setVisibility(View.INVISIBLE);
    }

    public void showLoadingMessageById(int msgResID) {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showLoadError(context, msgResID);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingMessage(String msg) {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showLoadErrorText(context, msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingWithFlag(int flagImgRes, boolean top) {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showEmptyWithResText(context, flagImgRes, top);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingWithTextFlag(String flag, boolean top) {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        loadingView.showEmpty(context, flag, top);
        loadingView.setVisibility(View.VISIBLE);
    }

    public LoadingView getLoadingView() {
        // Binds first, so callers get a non-null view even if no loading method has run yet.
        isAppInForeground();
        return loadingView;
    }

    public void showLoadingView() {
        // Requires the loading view to be bound by an earlier call, such as showLoading or
        // getLoadingView, because this method does not bind it itself.
        loadingView.setVisibility(View.VISIBLE);
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
    }

    public void showEmptySearchResult() {
        isAppInForeground();
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        // Reuses the empty state with the search-specific message, passing true for top.
        loadingView.showEmpty(context, getString(R.string.empty_result_for_search),
                true);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showTextTip(int messageResId) {
        // Hides the content and shows the text tip. Nothing in this class hides the tip again, and
        // the loading view is left as it is.
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        TextView tv = (TextView) findViewById(R.id.baseTextTip);
        tv.setVisibility(View.VISIBLE);
        tv.setText(messageResId);
    }

    @Override
    public void onReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getInstanceKey() {
        // The decimal string of this activity's hashCode, which stays the same for the activity's
        // lifetime.
        return String.valueOf(hashCode());
    }

    protected void addFragment(BaseLoadingFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Adds on top of whatever is already in mainContainer. commitAllowingStateLoss lets this
        // run after state is saved, but the change can be lost if the activity is recreated.
        transaction.add(R.id.mainContainer, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commitAllowingStateLoss();
    }

    protected void replaceFragment(BaseLoadingFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Replace removes every fragment already added to mainContainer before adding this one.
        transaction.replace(R.id.mainContainer, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commitAllowingStateLoss();
    }

    public void addFragmentToContainer(Fragment fragment, int containerResId) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Works like addFragment but targets any container id the caller supplies, which must
        // exist in the current layout.
        transaction.add(containerResId, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commitAllowingStateLoss();
    }

}
