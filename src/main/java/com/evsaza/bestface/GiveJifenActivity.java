/*
 * Gives points to one customer and lists that customer's points records. The customer id comes
 * from the "customerId" extra, and records load before the views are set up. The right title
 * button checks the typed amount and asks for confirmation in a dialog whose listener gets this
 * activity. sendIntegral and loadRecords each hold their own request and cancel their previous one
 * before issuing the next. The records list is shared with the adapter, and updateEmptyTip shows
 * the empty hint from its state.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.PointsRecordAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.IntegralRecord;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveJifenActivity extends BaseActivity implements
        View.OnClickListener
{

    /**
     * 0 when the intent lacks the extra; it is sent as userId in both the list request and the
     * send request.
     */
    long customerId;

    EditText integralInput;

    RefreshListLayout listLayout;

    private TextView emptyTipView;

    private View tipView;

    /**
     * Latest list request, cancelled before a new page is requested so only one list load stays
     * active.
     */
    Request<?> request;

    private Request<?> sendRequest;

    PointsRecordAdapter adapter;

    /**
     * The adapter is built on this same list instance, and updateEmptyTip checks it for emptiness.
     */
    List<IntegralRecord> records = new ArrayList<IntegralRecord>();

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_give_jifen);
        setTitleText("积分赠送");
        isAppInForeground();
        initViews();
    }

    /**
     * 数据 功能
     */
    private void isAppInForeground ()
    {

        customerId = getIntent().getLongExtra("customerId", 0);

        // First page: offset 0, limit 10, refresh true. It is requested before initViews binds the
        // list and the adapter.
        loadRecords(0, 10, true);

    }

    /**
     * 页面 控件
     */
    private void initViews ()
    {
        setRightTitleTextById(R.string.present);
        setRightTitleListener(this);
        integralInput = (EditText) findViewById(R.id.editTextInfo);
        TextWatcher textWatcher = new GiveJifenAmountWatcher(this);
        integralInput.addTextChangedListener(textWatcher);

        tipView = findViewById(R.id.tip);

        emptyTipView = (TextView) findViewById(R.id.textEmptyTip);

        listLayout = (RefreshListLayout) findViewById(R.id.jfzsListView);
        int defaultSpace = getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_10);
        // The same dimension pads both the top and the bottom of the list.
        listLayout.addHeaderSpace(defaultSpace);
        listLayout.addFooterSpace(defaultSpace);
        listLayout.setOnTouchListener(new HideKeyboardTouchListener(this));

        listLayout.setOnLoadListener(new GiveJifenRefreshListener(this));

        adapter = new PointsRecordAdapter(this, records);

        listLayout.setAdapter(adapter);

        tipView.setOnClickListener(this);

    }

    @Override
    public void onClick ( View v )
    {
        super.onClick(v);

        if ( v.getId() == R.id.right_title_text_btn )
        {
            // Emptiness is checked first, so the numeric parse below only sees non-empty text.
            if ( TextUtils.isEmpty(integralInput.getText()) )
            {
                showToastText("请输入积分");
            } else if ( Integer.valueOf(integralInput.getText().toString()) <= 0 )
            {
                // Zero and negatives are refused; for example "0" reaches this toast and no dialog
                // opens.
                showToastText("请输入正确的积分");
            } else
            {
                // The confirmation text echoes the amount exactly as typed.
                String msg = "确定要给此用户赠送"+ integralInput.getText() +"积分吗？";
                Dialog dialog = new DialogUtils.DialogBuilder(context)
                        .setContent(msg)
                        .setLeftText( "取消" )
                        .setRightText( "赠送" )
                        .setListener(new GiveJifenConfirmListener(this) )
                        .build();
                dialog.show();
                
            }
        } else if ( v.getId() == tipView.getId() )
        {
        	// Info dialog with only a right button and no listener; it just explains the feature.
        	new DialogUtils.DialogBuilder( context )
             .setTitle( "关于积分赠送" )
             .setContent( "作用：给客户赠送积分可以提高客户的二次购买率\n\n具体玩法：\n1、设置所要赠送的积分，平台将会给该用户发送一条短信，提醒该用户登录公司首页领取；\n2、公司首页增加积分领取模块，设置方式如下：前往商家后台(www.shop-admin.example)更换其他商城模板，点击模块配置，将会员卡模块配置到首页即可。" )
             .setRightText( "知道了" )
             .build()
             .show();
        }
    }

    /**
     * 赠送
     */
    final void sendIntegral ()
    {

        // The send request is kept apart from the list request, so sending leaves a pending
        // list load running.
        if ( sendRequest != null && !sendRequest.isCanceled() )
        {
            sendRequest.cancel();
        }
        
        // The amount goes out as the raw input string, not the parsed number checked in onClick.
        JSONObject json = new JSONObject();
        try
        {
            
            json.put("userId", customerId);
            json.put("integral", integralInput.getText().toString());
            
            sendRequest = HttpClient.request( ServerConfig.toApiUrl("/ass/member/sendIntegral.json"), json, 
            		new GiveJifenCallback(this,this), true, true, true);
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }
        
    }

    /**
     * 加载数据
     */
    void loadRecords ( int offset, int limit, boolean isRefresh )
    {

        // Dropping the older page request keeps its reply from being handled after a newer page
        // has been asked for.
        if ( request != null && !request.isCanceled() )
        {
            request.cancel();
        }
  
        JSONObject json = new JSONObject();
        try
        {
            
            // The seller is the logged-in user from the application's user info.
            json.put("sellerId", LPApplicationLike.getInstance().getUserInfo().getUserId());
            json.put("userId", customerId);
            json.put("start", offset);
            // Page number comes from offset by integer division: offset 20, limit 10 gives 20/10+1
            // = 3; offset 15 gives 15/10+1 = 2.
            json.put("curPage", offset / limit + 1);
            json.put("pageSize", limit);
        
            request = HttpClient.request( ServerConfig.toApiUrl("/ass/member/queryJflb.json"), json,
                    new GiveJifenListCallback(this,this,isRefresh), true, false, true);

        } catch ( JSONException e )
        {
            e.printStackTrace();
        }

    }

    /**
     * 更新列表附属布局
     */
    final void updateEmptyTip ()
    {
        // INVISIBLE rather than GONE keeps the hint's layout space when records exist.
        emptyTipView.setVisibility( records.isEmpty() ?  View.VISIBLE : View.INVISIBLE);
    }
    
}
