/*
 * Lets a user apply to become a branch of a shop named in the launch extras, or explains why they
 * cannot. The status field drives the screen: updateView shows the input form while applying and
 * an explanatory message otherwise. The single button either submits, opens the business page or
 * just closes. loadIntentData fills the views and may switch the status before onResume first
 * calls updateView. Submission posts the name, phone and shop or branch id as JSON, and each
 * network request is kept in a field so that a repeat call cancels the earlier one.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyToBeChildShopActivity extends BaseActivity {

    /**
     * Screen states. APPLAYING is the initial state and the only one that shows the input form.
     */
    enum ApplyStatus {

        /** 申请中 */
        APPLAYING,

        /** 申请成功 */
        SUCCEED,

        /** 已经是分公司 */
        EVERBRANCH
    }

    private View applyTipLayout;
    private View applyNotificationLayout;
    private TextView errorTipText;
    private View inputLayout;
    private RoundedImageView shopImage;
    private TextView shopNameText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button applyButton;

    private int role;
    private String shopId;
    private long subBranchId;
    private String shopUrl;
    private String shopName;
    ApplyStatus status = ApplyStatus.APPLAYING;

    /**
     * Holds the latest request of each kind, so a new submission or lookup can cancel one that is
     * still pending.
     */
    com.android.volley.Request<?> applyRequest;
    com.android.volley.Request<?> bindRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a cancelled result up front, so leaving the screen without a later setResult
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.page_apply_to_be_childshop);
        setTitleText("申请页面");
        // The views must exist before loadIntentData writes the shop name, name and phone into
        // them.
        initViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so a status switched to EVERBRANCH in loadIntentData already shows
        // on first display.
        updateView();
    }

    private void initViews() {
        applyTipLayout = findViewById(R.id.apply_tip);
        applyNotificationLayout = findViewById(R.id.apply_notification);
        errorTipText = (TextView) findViewById(R.id.error_tip);
        inputLayout = findViewById(R.id.input_layout);
        shopImage = (RoundedImageView) findViewById(R.id.shopImage);
        shopNameText = (TextView) findViewById(R.id.shopName);
        nameEdit = (EditText) findViewById(R.id.editName);
        phoneEdit = (EditText) findViewById(R.id.editPhone);
        applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
    }

    final void updateView() {
        applyTipLayout.setVisibility(status == ApplyStatus.APPLAYING ? View.VISIBLE
                : View.GONE);
        applyNotificationLayout
                .setVisibility(status == ApplyStatus.APPLAYING ? View.VISIBLE
                        : View.GONE);
        inputLayout
                .setVisibility(status == ApplyStatus.APPLAYING ? View.VISIBLE
                        : View.GONE);
        errorTipText
                .setVisibility(status == ApplyStatus.APPLAYING ? View.GONE
                        : View.VISIBLE);
        if (status == ApplyStatus.SUCCEED) {
            // Reads the shop name back from the text view, which loadIntentData filled from the
            // extras.
            errorTipText.setText("恭喜你成为" + shopNameText.getText().toString()
                    + "的分公司，前去管理吧");
            applyButton.setText("前去管理");
        } else if (status == ApplyStatus.EVERBRANCH) {
            errorTipText.setText("你已经是其他供应商的分公司，不能再申请第二个分公司");
            applyButton.setText("知道了");
        } else {
            applyButton.setText("提交申请");
        }
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to apply to, so the screen closes without filling any
        // view.
        if (bundle == null) {
            finish();
        } else {
            role = bundle.getInt("role");
            // A missing shopId becomes an empty string and a missing subBranchId becomes 0. Which
            // of the two is sent depends on role in submitApply.
            shopId = bundle.getString("shopId", "");
            subBranchId = bundle.getLong("subBranchId", 0L);
            shopName = bundle.getString("shopName");
            shopUrl = bundle.getString("shopUrl");

            String nickName = LPApplicationLike.getInstance().getUserInfo()
                    .getHeadImage();
            nameEdit.setText(nickName);
            nameEdit.setSelection(nameEdit.getText().length());

            // The phone number comes from cached data keyed by the current user name, and the
            // field is locked against editing.
            phoneEdit.setText(InterfaceCacheData.getBindPhone(LPApplicationLike
                    .getInstance().getUserInfo().getUserName()));
            phoneEdit.setEnabled(false);

            shopNameText.setText(shopName);

            // A starred user is treated as already being a branch elsewhere, which blocks
            // applying.
            if (LPApplicationLike.getInstance().getUserInfo().isStarred()) {
                status = ApplyStatus.EVERBRANCH;
            }

            // The shop path is turned into a resource URL, rewritten to the custom host and
            // finally to the image host. The default shop picture shows until Glide finishes
            // loading.
            String imageUrl = ServerConfig.toCustomHost(ServerConfig
                    .toResourceUrl(shopUrl));
            Glide.with(this).load(ServerConfig.toImageHost(imageUrl)).asBitmap()
                    .placeholder(R.drawable.default_shop_profile)
                    .into(shopImage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_apply) {
            if (status == ApplyStatus.SUCCEED) {
                openBusinessPage();
            } else if (status == ApplyStatus.EVERBRANCH) {
                finish();
            } else {
                // Name is checked before phone, so only the first empty field is reported.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    submitApply();
                }
            }
        }
    }

    private void submitApply() {
        // Cancels an unfinished earlier submission, so only the newest one reaches its callback.
        if (applyRequest != null && !applyRequest.isCanceled()) {
            applyRequest.cancel();
        }
        LoadingDialog.show(context, null, new ChildShopCloseCallback(this));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("submitNickName", nameEdit.getText().toString());
            jsonObject.put("submitPhoneNo", phoneEdit.getText().toString());
            // Role 1 identifies the target by shop number. Any other role sends the numeric branch
            // id instead.
            if (role == 1) {
                jsonObject.put("shopNo", shopId);
            } else {
                jsonObject.put("subbranchId", subBranchId);
            }
            applyRequest = HttpClient.request(
                    ServerConfig.toApiUrl("/ass/subbranch/applyAsSubById.json"),
                    jsonObject, new ApplyChildShopRequestCallback(this, this),
                    true, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void loadBindStatus() {
        if (bindRequest != null && !bindRequest.isCanceled()) {
            bindRequest.cancel();
        }
        // Shows a loading dialog whose cancel callback is tied to this activity, then queries the
        // user's shops through AssistantApi.
        LoadingDialog.show(context, null, new ChildShopCancelCallback(this));
        bindRequest = AssistantApi.searchMyShops(context,
                new ApplyToBeChildShopCallback(this));
    }

    private void openBusinessPage() {
        // Stores tab index 1 in the shared AppState before opening BusinessActivity, then closes
        // this screen.
        AppState.getInstance().pendingTab = 1;
        ActivityLauncher.start(this, BusinessActivity.class);
        finish();
    }
}
