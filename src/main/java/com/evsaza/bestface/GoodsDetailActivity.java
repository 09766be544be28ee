/*
 * Previews one product in a WebView and shows a bar of actions for it: edit, take down or put up,
 * delete and share. start packs the shop number, status, source and goods into extras, and
 * isAppInForeground reads them before initWebView builds the page URL from goods. The action bar's
 * visibility and mode follow goodsState. An edit result updates goods and sets
 * AppState.needRefresh. onResume then reloads the page, refreshes the bar and raises list refresh
 * flags, or it closes the page when needFinish is set. Page script calls go on the bridge object,
 * and -1 posts message 0 to the GoodsDetailHandler.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.HandleGoodsView;
import com.evsaza.bestface.view.SmoothProgressBar;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity
{
    /**
     * These key constants are shared by start, which writes the extras, and isAppInForeground,
     * which reads them.
     */
    public static String STATUS_KEY = "goodsStatus";
    public static String GOODS_KEY = "goods";
    public static String SHOP_NO_KEY = "shopNo";
    public static String FROM_SOURCE_KEY = "fromSource";

    WebView webView;
    int goodsState;
    MemberProfile goods;
    private String shopNo;
    String fromSource;
    private HandleGoodsView handleGoodsView;
    // 协议
    private final String telScheme = "tel:";
    /**
     * Status 1 drives the take-down branches. Status 0 hides the action bar, and onResume also
     * checks status 3.
     */
    public final int OFF_SHELF_STATE = 1;

    private RelativeLayout parentLayout;
    SmoothProgressBar progressBar;
    
	public static void start(Context context, String shopNo, int status, String fromSource, MemberProfile goods )
	{
		Bundle bundle = new Bundle();
		bundle.putInt(STATUS_KEY, status);
		bundle.putSerializable(GOODS_KEY, goods);
		bundle.putSerializable(FROM_SOURCE_KEY, fromSource);
		bundle.putString(SHOP_NO_KEY, shopNo);
		ActivityLauncher.start(context, GoodsDetailActivity.class, bundle);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_goods_detail);
        setTitleText("预览商品");

        isAppInForeground();
        initWebView();
    }

    /**
     * 数据 功能
     */
    private void isAppInForeground()
    {
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null )
        {
            // getInt returns 0 for a missing status, which hides the action bar in
            // updateHandleView.
            goodsState = bundle.getInt(STATUS_KEY);
            goods = (MemberProfile) bundle.getSerializable(GOODS_KEY);
            shopNo = bundle.getString(SHOP_NO_KEY);
            fromSource = bundle.getString(FROM_SOURCE_KEY);
        }
    }

    private void initWebView()
    {

        webView = (WebView) findViewById(R.id.webView);
        parentLayout = (RelativeLayout) findViewById(R.id.goodsDetailParentLayout);
        progressBar = (SmoothProgressBar) findViewById(R.id.progress_bar);
        handleGoodsView = (HandleGoodsView) findViewById(R.id.handleGoodsView);
        // Clicks from the action bar are delivered to this activity's onClick.
        handleGoodsView.setOnHandleItemClickListener(this);
        // Must run after handleGoodsView is bound, since it sets that view's visibility and mode.
        updateHandleView();

        GoodsDetailChromeClient webChromeClient = new GoodsDetailChromeClient(this);
        GoodsDetailWebViewClient webViewClient = new GoodsDetailWebViewClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Extends the default user agent with the app's version name and version code.
        webSettings.setUserAgentString(userAgent + "; Shualian/Android/" + ActivityLauncher.getVersionName() + "(BF#" + ActivityLauncher.getVersionCode() + "#FB)");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //允许加载插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //关闭内置缩放控制器
        webSettings.setDisplayZoomControls(false);

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The geolocation database lives in the app's private "database" directory.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        // Bound under the name "history"; go below receives the page's int argument.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "history");

        String phone = goods.getPhone();
        if (phone != null)
        {
            // Appends the flag with the right separator: "/item/7" becomes
            // "/item/7?delShoppingCartNav=1", and "/item?id=7" becomes
            // "/item?id=7&delShoppingCartNav=1". A null value skips this and goes to toCustomHost
            // as null.
            phone += phone.contains("?") ? "&" : "?";
            phone += "delShoppingCartNav=1";
        }
        webView.loadUrl(ServerConfig.toCustomHost(phone));

    }

    private void showShareDialog()
    {
        String url = goods.getRegion();
        // image and name both take the same string resource.
        String image = getResources().getString(R.string.goods_share_str);
        String summaryStr = goods.getSignature();
        String name = getResources().getString(R.string.goods_share_str);
        String title = goods.getName();

        ArrayList<ShareItem> itemList = new ArrayList<ShareGridAdapter.ShareItem>();
        itemList.add(new ShareItem("微信好友", R.drawable.share_to_wechat_friends));
        itemList.add(new ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));
        itemList.add(new ShareItem("刷脸好友", R.drawable.share_to_shualian_friends));
        itemList.add(new ShareItem("复制链接", R.drawable.share_for_copy_link));
        itemList.add(new ShareItem("商品二维码", R.drawable.share_erweima));

        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(itemList);

        ActionSheetBuilder builder = new ActionSheetBuilder(context, 2);
        // Five share items laid out in four columns; GoodsShareListener receives the link,
        // summary, name, image and title chosen above.
        builder.setAdapter(shareGridAdapter).setColumnCount(4).setTitle("分享到").setCancelText(R.string.btn_cancel).setListener(new GoodsShareListener(this, url, summaryStr, name, image, title));
        builder.build().show();
    }

    final void updateHandleView()
    {
        // Status 0 hides the divider and the bar. Any other status shows them, with setMode true
        // only for OFF_SHELF_STATE.
        if ( goodsState == 0 )
        {
            findViewById(R.id.handleDivider).setVisibility(View.GONE);
            handleGoodsView.setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.handleDivider).setVisibility(View.VISIBLE);
            handleGoodsView.setVisibility(View.VISIBLE);
            boolean isStart = (goodsState == OFF_SHELF_STATE);
            handleGoodsView.setMode(isStart);
        }
    }

    private void showUpDownConfirm()
    {
        // In state 1 the prompt is to take the goods down; every other state prompts to put them
        // up.
        String message = getString(goodsState == OFF_SHELF_STATE ? R.string.tip_confirm_down_goods : R.string.tip_confirm_up_goods);
        DialogUtils.ButtonClickListener listener = new GoodsDetailDialogListener(this);

        Dialog dialog = new DialogUtils.DialogBuilder(context)
                .setContent(message)
                .setLeftText("取消")
                .setRightText(goodsState == OFF_SHELF_STATE ? "下架" : "上架")
                .setListener(listener)
                .build();
        // Only taking down waits for the user. Putting up with a non-zero getGender value calls
        // the listener directly with the unshown dialog and index 1; a zero value shows a notice
        // that nothing can be put up.
        if (goodsState == OFF_SHELF_STATE)
        {
            dialog.show();
        } else
        {
            if (goods.getGender() != 0)
            {
                listener.onButtonClick(dialog, 1);
            } else
            {
                dialog =  new DialogUtils.DialogBuilder( context )
                        .setContent( "此商品库存为0，无法上架" )
                        .setRightText( "知道了" )
                        .build();
                dialog.show();
            }
        }
    }

    private void showDeleteConfirm()
    {
        Dialog dialog = new DialogUtils.DialogBuilder(context)
                .setContent(getString(R.string.tip_confirm_delete_goods))
                .setLeftText("取消")
                .setRightText("删除")
                .setListener(new GoodsDetailConfirmListener(this))
                .build();
        dialog.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Paired with webView.onPause in onPause so the page's timers and media follow the
        // activity's lifecycle.
        webView.onResume();
        //需要刷新
        if ( AppState.getInstance().needRefresh )
        {
            webView.reload();
            updateHandleView();

            // Cleared at once so the reload happens only on the first resume after the change.
            AppState.getInstance().needRefresh = false;

            // Goods list flags are raised for state 1 and resale flags for state 3; other states
            // raise neither.
            if (OFF_SHELF_STATE == goodsState)
            {
                AppState.getInstance().refreshGoodsList = true;
                AppState.getInstance().refreshGoodsSearch = true;
                AppState.getInstance().refreshGoodsCount = true;
            } else if ( 3 == goodsState)
            {
                AppState.getInstance().refreshResaleList = true;
                AppState.getInstance().refreshResaleSearch = true;
                AppState.getInstance().refreshResaleCount = true;
            }
        }
        //需要finish当前页面
        else if (AppState.getInstance().needFinish)
        {
            AppState.getInstance().needFinish = false;
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        webView.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ( requestCode == 1 && resultCode == RESULT_OK)
        {
            if ( data != null )
            {
                // A missing "state" extra defaults to 3.
                goodsState = data.getIntExtra("state", 3 );
                goods.setGender(data.getIntExtra("count", 0 ));
                goods.setName(data.getStringExtra("image"));
                DecimalFormat df = new DecimalFormat("#####0.00");
                // Price arrives in hundredths: 1999 becomes "19.99", 5 becomes "0.05", and a
                // missing value 0 becomes "0.00".
                goods.setAvatarUrl(df.format(data.getLongExtra("price", 0) / 100.0));
                goods.setSignature(data.getStringExtra("name"));
                //需要刷新
                AppState.getInstance().needRefresh = true;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();

        if ( id == R.id.goodsModifyLayout )
        {
            // Only goods where isBlocked is true open the editor, with request code 1, which is
            // what onActivityResult checks; the rest get a toast.
            if ( goods.isBlocked() )
            {
                PublishProductActivity.launchForResult(shopNo, goods.getId() + "", goodsState, goods.isVisible(), 1, this);
            }
            else
            {
                Toast.makeText(context,"此商品只可在商家后台编辑",Toast.LENGTH_LONG).show();
            }
        } else if ( id == R.id.goodsDownLayout
                || id == R.id.goodsUpLayout )
        {
            showUpDownConfirm();
        } else if ( id == R.id.goodsDeleteLayout )
        {
            showDeleteConfirm();
        } else if ( id == R.id.goodsShareLayout )
        {
            showShareDialog();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The WebView is detached from its parent and emptied before destroy.
        if ( webView != null )
        {
            parentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    class InJavaScriptLocalObj
    {
        // 页面通过 history.go 调用
        @JavascriptInterface
        public void go( int resultType )
        {
            Log.d("HTML", resultType + "");
            // Only -1 posts message 0 to the handler; other values are just logged.
            if ( resultType == - 1 )
            {
                handler.sendEmptyMessage(0);
            }
        }
    }
    
    /**
     * Created with the activity during construction, so it exists before any page script can call
     * go.
     */
    private Handler handler = new GoodsDetailHandler( this );


}
