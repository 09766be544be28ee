/*
 * Shows one finance product's details: onCreate binds the views, optionally sizes a status-bar
 * spacer, and starts a server request while a LoadingView covers the content. The request gets a
 * ProductDetailCallback built with this activity in both arguments. refreshViews copies the string
 * and count fields into their TextViews and skips empty strings and non-positive counts, so the
 * layout's text stays in those places. showLoading, showError and hideLoading drive one lazily
 * found LoadingView, whose reload action calls loadData again, and onDestroy cancels the request
 * last stored in pendingRequest.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.StatusBarUtil;

import org.json.JSONObject;

/**
 * 项目描述：颜值理财产品信息
 */
public class FaceValueFinanceProductDetailActivity extends FundmentalActivity implements View.OnClickListener,LoadingView.ReloadListener {

    private ImageView backIcon;
    private TextView titleText;

    //以下是从服务器获取的数据，赋值上去
    private String titleValue;//标题
    private String percentValue;//百分比
    private String riskValue;//风险
    private String startMoneyValue;//起购净值
    private String raiseMoneyValue;//筹集资金

    private int purchaseNumber;//购买人数
    private int dayLimit;//天数
    //控件
    private TextView percentText;
    private TextView riskText;
    private TextView startMoneyText;
    private TextView raiseMoneyText;
    private TextView purchaseNumberText;
    private TextView dayLimitText;

    private View profileLayout;//项目简介
    private View insuranceLayout;//保险情况

    private Button buyButton;//购买按钮

    public boolean useStatusBarTint;

    private Request<?> pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned flag is kept so initViews knows whether to show the extra spacer under a
        // translucent status bar.
        useStatusBarTint = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        setContentView(R.layout.page_facevalue_finance_product_detail);
        initViews();

    }

    private void initViews(){
        percentText = (TextView) findViewById(R.id.textPercent);//百分比
        riskText = (TextView) findViewById(R.id.textRisk);//风险
        startMoneyText = (TextView) findViewById(R.id.textStartMoney);//起购净值

        backIcon = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);


        raiseMoneyText = (TextView) findViewById(R.id.textRaiseMoney);//筹集资金
        purchaseNumberText = (TextView) findViewById(R.id.textPurchaseNumber);//购买人数
        dayLimitText = (TextView) findViewById(R.id.textDayLimit);//天数

        profileLayout  = findViewById(R.id.projectProfileLayout);//项目简介
        insuranceLayout = findViewById(R.id.insuranceLayout);//保险情况

        buyButton = (Button) findViewById(R.id.btnAppluBuy);//购买按钮

        profileLayout.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Only when the translucent status bar was applied is the spacer made visible and given
        // the status bar's exact height, so the content starts below the system bar.
        if (useStatusBarTint){
            View statusBarContainer = findViewById(R.id.meizuStatusBarContainer);
            statusBarContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.FILL_PARENT, StatusBarUtil.getStatusBarHeight(this));
            statusBarContainer.setLayoutParams(params);
        }
        // Runs last so every view, including the loading overlay, is already bound when loading
        // starts.
        loadData();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * 从服务器获取项目数据
     */
    private void loadData() {

        // The overlay is shown before the request is sent, so the user sees the loading state
        // instead of the layout's default values.
        showLoading();
        JSONObject jsonObject = new JSONObject();

        // Each call, including those from onReload, overwrites pendingRequest, so onDestroy only
        // checks the latest request.
        String url = null;

        pendingRequest = HttpClient.request(url, jsonObject,
                new ProductDetailCallback(this,this), true, false, true);
    }
    //UI赋值
    final void refreshViews(){
        if (!TextUtils.isEmpty(titleValue)) {
            titleText.setText(titleValue);
        }
        if (!TextUtils.isEmpty(percentValue)) {
            percentText.setText(percentValue);
        }
        if (!TextUtils.isEmpty(riskValue)) {
            riskText.setText(riskValue);
        }
        if (!TextUtils.isEmpty(startMoneyValue)) {
            startMoneyText.setText(startMoneyValue);
        }
        if (!TextUtils.isEmpty(raiseMoneyValue)){
            raiseMoneyText.setText(formatThousands(raiseMoneyValue));
        }
        // Zero stands for "no value", so the layout's default text is kept for counts that are
        // zero or below.
        if (purchaseNumber > 0){
            purchaseNumberText.setText(purchaseNumber + "");
        }
        if (dayLimit > 0){
            dayLimitText.setText(dayLimit + "");
        }
    }
    /**
     * 千位分割显示（例如100000显示为100,000）
     */
    private String formatThousands(String money){
        String strMoney = money;
        //拼接结果
        String result = "";
        int zhengshu;
        // The group count is the length divided by three, rounded up. For example, length 6 gives
        // 2 groups and length 7 gives 3.
        if (strMoney.length()%3 == 0){
            zhengshu = strMoney.length() / 3;

        }else {
            zhengshu = strMoney.length() / 3 + 1;
        }
        int end;
        for (int i = 0 ; i < zhengshu ; i++){
            // groups are counted from the right, so only the first one may be shorter than three
            end = strMoney.length() - (zhengshu - 1 - i) * 3;
            if (i == 0){
                result += strMoney.substring(0,end);
            }else {
                result += "," + strMoney.substring(end - 3,end);
            }
        }
        return result;
    }

    private LoadingView loadingView;

    /**
     * The view is looked up once, on first use, and registered for reload then. Every show or hide
     * method calls this first, so any of them can be the first to run.
     */
    private void ensureLoadingView() {
        if (loadingView == null) {
            loadingView = (LoadingView) findViewById(R.id.loadingView);
            loadingView.setReloadListener(this);
        }
    }

    public void showLoading() {
        ensureLoadingView();
        loadingView.showLoading(this);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showError(int responseCode) {
        ensureLoadingView();
        // The response code is passed to the LoadingView so it can choose its error display.
        loadingView.showLoadError(this, responseCode);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        ensureLoadingView();
        loadingView.showContent(this);
        // INVISIBLE hides the overlay but keeps its layout space.
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * loadingView点重新加载响应
     */
    @Override
    public void onReload() {
        // A retry goes through the same path as the first load, including showLoading and
        // replacing pendingRequest.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request that is already cancelled is not cancelled again.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
    }
}
