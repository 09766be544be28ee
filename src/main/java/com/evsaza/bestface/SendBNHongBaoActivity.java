/*
 * Lets the user send one New Year red envelope to the user in the "targetId" extra. It shows a
 * random amount and wish from a money list, taken first from global settings and then from the
 * server. An optional photo goes through camera or album, then crop or compress, then upload on a
 * background thread. Sending posts the envelope to the server. Payment then runs through wallet,
 * bank card with SMS code, or WeChat, and a status query follows. The callback classes call back
 * into this activity's package-private methods and share its fields: redEnvelopeId, payChannel and
 * the bank token values.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.RemainPaymentDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog;
import com.evsaza.bestface.pay.VerificationCodeDialog;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.pay.PayConfig;
import com.evsaza.utils.pay.WXPayManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送拜年红包
 *
 */
public class SendBNHongBaoActivity extends Activity implements
        View.OnClickListener, PayConfig.PayCallback {

    /**
     * Sent as "payChannel" with every status query; onResume re-queries status for a pending
     * WeChat payment only when this is not 1.
     */
    int payChannel = 1;
    private Button sendButton;

    /** 目标ID */
    private String targetId;
    /**
     * Starts at -1 and is never assigned in this class; the wallet, WeChat, bank-code, consume and
     * status requests all send it as "id", and openChat puts it on the RedPacket.
     */
    long redEnvelopeId = -1;

    /**
     * Set only in sendRedEnvelope from the displayed money string.
     */
    double amount;

    /**
     * Raw JSON from global settings; parsed only when non-empty.
     */
    String moneyListJson;

    private TextView contentWithPhotoView;
    private TextView contentView;
    private TextView moneyWithPhotoView;
    private TextView moneyView;
    private LPNetworkImageView photoView;

    /**
     * Null until parseMoneyList succeeds once, and replaced whole on each parse; showRandomWish
     * draws from it.
     */
    private ArrayList<RedEnvelopeItem> redEnvelopeItems;

    /**
     * Set together with money by showRandomWish; an empty money blocks sendRedEnvelope.
     */
    String wishWord;
    private String money;

    /**
     * Reset to 1 when WeChat reports success.
     */
    int payStep = 1;
    /**
     * Cleared whenever the WeChat SDK reports a result; if it is still set on resume, the status
     * is queried instead.
     */
    boolean waitingWxResult = false;
    int pendingType = 1;
    /** 支付方式 */
    int payMode = 1;

    Handler payHandler = new SendBNHongBaoHandler(this);
    /**
     * Dialog fields are kept so onResume can dismiss them before a resend; showBankCardDialog
     * reads payDialog, so showPayDialog must have run first.
     */
    PaymentMethodDialog payDialog;
    RemainPaymentDialog walletPayDialog;
    SelectBankCardDialog bankCardDialog;
    VerificationCodeDialog cardPayDialog;

    /** 图片路径 */
    String photoUrl;
    boolean photoChanged = false;

    Handler refreshHandler = new AlipayResultHandler(this);
    boolean uploading = false;
    /**
     * Read from extras, but launch never puts it, so getInt gives 0 for activities started that
     * way.
     */
    int infoType;
    /**
     * Held so the next request or onDestroy can cancel it.
     */
    public com.android.volley.Request<?> randomNumberRequest;

    /**
     * Only "targetId" goes into the extras; requestID is returned to the caller's
     * onActivityResult.
     */
    public static void launch(Activity activity, String targetId, int requestID) {
        Bundle b = new Bundle();
        b.putString("targetId", targetId);
        ActivityLauncher.startForResult(activity, SendBNHongBaoActivity.class, b, requestID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_bainian_hongbao);
        readIntentExtras();
        initViews();
    }

    /**
     * With no extras, targetId stays null and infoType stays 0.
     */
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            targetId = b.getString("targetId");
            infoType = b.getInt("infoType");
        }
    }

    /**
     * 获取随机拜年红包金额列表
     */
    private void requestRandomNumber() {
        // If an earlier request is still held and its isCanceled() returns false, cancel() is called on it
        // before the field is replaced, so only the newest request is kept here.
        if (randomNumberRequest != null && !randomNumberRequest.isCanceled()) {
            randomNumberRequest.cancel();
        }
        // The response goes to MoneyListCallback, and the returned Request is stored so a later
        // call or onDestroy can cancel it.
        randomNumberRequest = HttpClient.request(
                ServerConfig
                        .toApiUrl("/ass/redenvelope/getRandomNumberForRedEnvelope.json"),
                new JSONObject(), new MoneyListCallback(this, this), true,
                false, true);
    }

    /**
     * Builds a new item list from data.newYearRedenvelopVos; a missing array gives an empty list,
     * and missing keys give "" through optString. For example, a JSON array holding one object
     * with sendMoney "6.66" yields one item with money "6.66". If the JSON itself cannot be
     * parsed, the exception is logged and the previous list is kept.
     */
    void parseMoneyList(String jsonData) {
        try {
            JSONObject resultJson = new JSONObject(jsonData);
            JSONObject dataJson = resultJson.optJSONObject("data");
            JSONArray dataArray = dataJson.optJSONArray("newYearRedenvelopVos");
            redEnvelopeItems = new ArrayList<RedEnvelopeItem>();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject redEnvelopeJson = dataArray.optJSONObject(i);
                    redEnvelopeItems.add(new RedEnvelopeItem(redEnvelopeJson
                            .optString("sendMoney"), redEnvelopeJson
                            .optString("wishWord")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached list is parsed before any network call, so an amount and wish can show at once;
     * otherwise the texts stay empty until the callback fills them.
     */
    private void initViews() {
        contentWithPhotoView = (TextView) findViewById(R.id.tvContentHasPhoto);
        contentView = (TextView) findViewById(R.id.tvContent);
        moneyWithPhotoView = (TextView) findViewById(R.id.tvMoneyHasPhotoAccount);
        moneyView = (TextView) findViewById(R.id.tvMoneyAccount);
        photoView = (LPNetworkImageView) findViewById(R.id.imvPhoto);

        photoView.setDontLoadSameUrl(true);

        photoView.setOnClickListener(this);
        findViewById(R.id.changeHasPhotoMoneyLayout).setOnClickListener(this);
        findViewById(R.id.changeMoneyLayout).setOnClickListener(this);
        findViewById(R.id.cameraLayout).setOnClickListener(this);
        findViewById(R.id.deletePhotoLayout).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.sendBNHongBao);
        sendButton.setOnClickListener(this);

        moneyListJson = GlobalSettings.getGlobalSettings()
                .getHongBaoMoneyListJSON();
        // On an empty cache redEnvelopeItems stays null, and both showRandomWish and
        // sendRedEnvelope show the "not loaded" toast until data arrives.
        if (!TextUtils.isEmpty(moneyListJson)) {
            parseMoneyList(moneyListJson);
            showRandomWish();
        }
        // A fresh list is requested once per session. After MoneyListCallback has cached it, only
        // the cached list is used.
        if (!LPApplicationLike.getInstance().getUserInfo().isMoneyListCached()) {
            requestRandomNumber();
        }
    }

    @Override
    public void onClick(View v) {
        // The send button is matched through its runtime id; the other targets are matched against
        // layout ids.
        int i = v.getId();
        if (i == sendButton.getId()) {
            sendRedEnvelope();
        } else if (i == R.id.changeHasPhotoMoneyLayout
                || i == R.id.changeMoneyLayout) {
            showRandomWish();
        } else if (i == R.id.cameraLayout || i == R.id.imvPhoto) {
            showPhotoChooser();
        } else if (i == R.id.deletePhotoLayout) {
            // An empty URL makes showPhotoLayout switch back to the text-only layout.
            photoUrl = "";
            showPhotoLayout(photoUrl);
        } else if (i == R.id.btnClose) {
            finish();
        }
    }

    /**
     * Both change-money buttons use this method, and initViews calls it after parsing the cached
     * list.
     */
    final void showRandomWish() {
        if (redEnvelopeItems == null || redEnvelopeItems.size() == 0) {
            Toast.makeText(this, "数据未加载完全，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // Math.random() is in [0,1), so the index is 0 to size-1; for example, with 3 items, 0.7 ×
        // 3 = 2.1 is truncated to 2. The same item may be picked twice in a row.
        int index = (int) (Math.random() * redEnvelopeItems.size());
        RedEnvelopeItem item = redEnvelopeItems.get(index);
        wishWord = item.getWishWord();
        money = item.getMoney();
        contentWithPhotoView.setText(wishWord);
        contentView.setText(wishWord);
        moneyWithPhotoView.setText(money);
        moneyView.setText(money);
    }

    /** 点击图片，出现图片选择器 */
    private void showPhotoChooser() {
        // Two choices, take photo and album, plus cancel; the chosen item is handled by
        // ImagePickListener.
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
                this, 1);
        builder.setItems(
                new String[] { getString(R.string.take_photo),
                        getString(R.string.album) }).setCancelText(R.string.btn_cancel)
                .setListener(new ImagePickListener(this));
        ActionSheet actionSheet = builder.build();
        actionSheet.show();
    }

    /**
     * 设置是否显示图片,其中一种布局
     */
    final void showPhotoLayout(String photoUrl) {
        // The photo and no-photo layouts are mutually exclusive: exactly one is VISIBLE, depending
        // on whether the argument is empty.
        findViewById(R.id.sendContentHasPhotoLayout).setVisibility(
                TextUtils.isEmpty(photoUrl) ? View.GONE : View.VISIBLE);
        findViewById(R.id.sendContentLayout).setVisibility(
                !TextUtils.isEmpty(photoUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(photoUrl)) {
            // Visibility follows the parameter, but the image loaded is the field this.photoUrl.
            photoView.setImageUrl(ServerConfig.toResourceUrl(this.photoUrl));
        }
    }

    /**
     * 弹出支付方式选择dialog
     */
    void showPayDialog(PaymentMethodDialog.PaymentInfo info) {
        // Any visible payment-method dialog is dismissed before it is replaced, so at most one
        // tracked instance stays on screen.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = new PaymentMethodDialog(this);
        payDialog.setPaymentInfo(info);
        payDialog.setListener(new PayMethodDialogListener2(this, info));
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
    }

    /**
     * 显示钱包支付dialog
     */
    final void showWalletDialog() {
        // A new wallet dialog is created on each call; its outcome goes to PayResultListener.
        walletPayDialog = new RemainPaymentDialog(this);
        walletPayDialog.setListener(new PayResultListener(this));
        walletPayDialog.setCanceledOnTouchOutside(false);
        walletPayDialog.show();
    }

    /**
     * 获取银行卡列表
     */
    void requestBankCardList(
            final PaymentMethodDialog.PaymentInfo info) {
        String cardListUrl = ServerConfig
                .toApiUrl("/ass/account/bankcard/getCardList.json");
        JSONObject cardListParams = new JSONObject();
        try {
            // The amount is sent in cents as a whole number, rounded to the nearest cent. For
            // example, 8.88 gives "888".
            cardListParams.put("amount",
                    "" + Math.round(info.amount * 100.0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card list response goes to BankListCallback, which also gets the same PaymentInfo.
        HttpClient.request(cardListUrl, cardListParams, new BankListCallback(this,
                this, info), true, true, true);
    }

    /**
     * 显示银行卡列表dialog
     */
    void showBankCardDialog(
            final PaymentMethodDialog.PaymentInfo paymentInfo,
            List<SelectBankCardDialog.BankCard> cards) {
        // Whether a card was already chosen in the payment dialog is passed to the listener as its
        // animation flag.
        boolean hasAnim = payDialog.isBankCardSelected();
        bankCardDialog = new SelectBankCardDialog(this);
        bankCardDialog.setCards(cards);
        // The card currently in paymentInfo is preselected in the list.
        bankCardDialog.setSelectedCard(paymentInfo.cardNumber);
        bankCardDialog.setListener(new BankCardSelectListener2(this,
                paymentInfo, hasAnim));
        bankCardDialog.setCanceledOnTouchOutside(false);
        bankCardDialog.show();
    }

    /**
     * Shows the password dialog; the entered password reaches PasswordDialogListener2.
     */
    final void verifyIdentity() {
        DialogUtils.showPasswordDialog(this,
                new PasswordDialogListener2(this));
    }

    /**
     * Checks the payment password with businessType fixed to "24"; the result is handled by
     * AddBankCardCallback2.
     */
    final void checkPayPassword(String password) {
        String url = ServerConfig
                .toApiUrl("/ass/account/bankcard/checkPassWord.json");
        JSONObject params = new JSONObject();
        try {
            params.put("businessType", "24");
            params.put("paymentCode", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new AddBankCardCallback2(this, this), true,
                true, true);
    }

    /**
     * 支付错误时弹框
     */
    void showPayStatusError(int errorCode, String errorInfo) {
        // Code 2501 offers retry and forgot-password; any other code offers acknowledge and
        // recover-password. The left label is passed to the listener so it can tell the two cases
        // apart.
        String retry = (errorCode == 2501) ? "重试" : "知道了";
        String change = (errorCode == 2501) ? "忘记密码" : "找回密码";
        new DialogUtils.DialogBuilder(this).setContent(errorInfo)
                .setLeftText(retry).setRightText(change)
                .setListener(new RetryOrBindPhoneListener(this, retry))
                .build().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WeChat pay state is reset first, then each outstanding request is cancelled so no
        // callback runs against this activity after it is gone.
        WXPayManager.reset();
        if (payStatusRequest != null && !payStatusRequest.isCanceled()) {
            payStatusRequest.cancel();
        }
        if (randomNumberRequest != null && !randomNumberRequest.isCanceled()) {
            randomNumberRequest.cancel();
        }
        if (bankPayCodeRequest != null) {
            bankPayCodeRequest.cancel();
        }
        if (consumeRequest != null) {
            consumeRequest.cancel();
        }
    }

    /**
     * 发送拜年红包
     */
    public void sendRedEnvelope() {
        // money is empty until showRandomWish has picked an item.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "数据未加载完全，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        JSONObject redEnvelopeDto = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/redenvelope/insert.json");
        amount = Double.parseDouble(money);
        try {
            // BigDecimal is built from the number's string form, so the cents value is exact:
            // money "8.88" gives 8.88 × 100 = 888.00, with no binary rounding from the double.
            redEnvelopeDto.put("amount",
                    new BigDecimal("" + amount).multiply(new BigDecimal(100)));
            redEnvelopeDto.put("type", 6);
            redEnvelopeDto.put("targetId", targetId);
            redEnvelopeDto.put("number", 1);
            redEnvelopeDto.put("remark", wishWord);
            params.put("sendRecord", redEnvelopeDto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new PayInfoCallback(this, this), true, true,
                true);
    }

    /**
     * This is kept so onDestroy can call cancel() on it.
     */
    private com.android.volley.Request<?> payStatusRequest;

    /**
     * Asks the server for the payment result of redEnvelopeId on the current payChannel;
     * PaySendResultCallback handles the answer. Each call replaces payStatusRequest without
     * cancelling the earlier one.
     */
    public void queryPayStatus() {
        JSONObject params = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/status.json");
        try {
            params.put("id", redEnvelopeId);
            params.put("payChannel", payChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payStatusRequest = HttpClient.request(url, params, new PaySendResultCallback(
                this, this), true, true, true);
    }

    /**
     * 支付结果查询错误
     */
    void showPayError(int errorCount) {
        String errorContent;
        switch (errorCount) {
            case 1:
                errorContent = "因网络原因未获取到支付结果，若已支付请选择重新获取";
                break;
            default:
                if (errorCount <= 3)
                    errorContent = "未获取到支付结果，若已支付请选择重新获取";
                else
                    errorContent = "未获取到支付结果，若红包已支付，扣款会在24小时后退回到刷脸红包";
        }
        if (errorCount <= 3) {
            new DialogUtils.DialogBuilder(this).setContent(errorContent)
                    .setLeftText("取消").setRightText("重新获取")
                    .setListener(new RetryCountDialogListener2(this)).build().show();
        } else {
            new DialogUtils.DialogBuilder(this).setContent(errorContent)
                    .setRightText("知道了").build().show();
        }
    }

    /**
     * 钱包支付
     */
    public void payByWallet(String password) {
        JSONObject params = new JSONObject();
        String url = ServerConfig
                .toApiUrl("/ass/redenvelope/pay/wallet.json");
        try {
            params.put("id", redEnvelopeId);
            params.put("paymentCode", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new RemainPayCallback2(this, this), true,
                true, true);
    }

    /**
     * Requires showWalletDialog to have created walletPayDialog, since it is dismissed
     * unconditionally.
     */
    final void showWalletError(int code, String msg) {
        walletPayDialog.dismiss();

        final String retry = (code == 2501) ? "重试" : "知道了";
        final String change = (code == 2501) ? "忘记密码" : "找回密码";

        new DialogUtils.DialogBuilder(this).setContent(msg)
                .setLeftText(retry).setRightText(change)
                .setListener(new SetPayPasswordListener(this)).build()
                .show();
    }

    final void openChat() {
        // Only state 1 advances to 2; any other state is left unchanged.
        if (AppState.getInstance().hongBaoSendState == 1) {
            AppState.getInstance().hongBaoSendState = 2;
        }
        // The chat is opened with the target's JID and the envelope's string form, which carries
        // the id and wish.
        String senderJId = XmppChatHelper.toJid(targetId);
        RedPacket rp = new RedPacket();
        rp.setId(redEnvelopeId);
        rp.setComment(wishWord);
        ChatActivity.start(this, senderJId, rp.toString());
    }

    /**
     * 用微信支付
     */
    public void payByWechat() {
        JSONObject jpm = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/wechat.json");
        try {
            jpm.put("id", redEnvelopeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, jpm, new PayOrderCallback(this, this), true, true,
                true);
    }

    final void showNoPasswordDialog(String errorMsg) {
        // A null message falls back to the default "no payment password set" text.
        if (errorMsg == null) {
            errorMsg = "你还未设置支付密码，请先设置支付密码";
        }
        new DialogUtils.DialogBuilder(this).setContent(errorMsg)
                .setLeftText("取消").setRightText("去设置")
                .setListener(new SetPayPasswordDialogListener2(this))
                .build().show();
    }

    @Override
    public void onResponse(BaseResp resp) {
        int errCode = resp.errCode;
        String strMsg = resp.errStr;
        // Cleared on every result so onResume does not query a second time.
        waitingWxResult = false;
        if (errCode == 0) {
            EventTracker.logEvent(this, "hongBaoPayByWXPaySucceed");
            payStep = 1;
            queryPayStatus();
        } else {
            if (strMsg != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("failedCode", strMsg);
                MobclickAgent.onEvent(this, "hongBaoPayByWXPayFailed", map);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A result the WeChat callback never delivered is handled on return by asking the server,
        // and the flag is cleared so this happens once.
        if (waitingWxResult && payChannel != 1) {
            queryPayStatus();
            waitingWxResult = false;
        }
        // The flag is consumed once. Open payment dialogs are closed and a new envelope is posted,
        // with the currently shown money and wish.
        if (AppState.getInstance().needResendHongBao) {
            AppState.getInstance().needResendHongBao = false;
            if (bankCardDialog != null && bankCardDialog.isShowing()) {
                bankCardDialog.dismiss();
            }
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
            sendRedEnvelope();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Request 3 continues payment: payMode 1 opens the wallet dialog, and any other mode
            // asks for the password.
            if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    if (payMode == 1) {
                        showWalletDialog();
                    } else {
                        verifyIdentity();
                    }
                }
                return;
            }
            // Request 1 is the camera, which wrote to the fixed temp file; request 2 is the album,
            // whose URI comes in data. Both go to the crop screen, whose result arrives as request
            // 7.
            if (requestCode == 1) {
                cropImage(Uri.fromFile(new File(FileUtils.getTempDir(
                        getApplicationContext()), "lp_temp_head.jpg")), 640, 480,
                        requestCode, 7);
            } else if (requestCode == 2) {
                cropImage(data.getData(), 640, 480, requestCode,
                        7);
            } else if (requestCode == 7) {
                // cropOutputFile is set only when a crop activity was launched.
                if (cropOutputFile == null) {
                    Toast.makeText(this, "图片裁剪失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The rotation is read from the cropped file so the saved copy can be turned
                // upright.
                int degree = ImageSaver.readDegree(cropOutputFile.getPath());
                File destFile = new File(FileUtils.getSubDir(getApplicationContext(),
                        "lp_bnhb"), "bnhb_head_images_"
                        + System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = null;
                InputStream in = null;
                try {
                    in = getContentResolver()
                            .openInputStream(Uri.fromFile(cropOutputFile));
                    bitmap = BitmapFactory.decodeStream(in);
                    ImageSaver.saveBitmap(bitmap, 70, 800, degree, destFile);
                    GoodsDetail.GoodImage chooseImg = new GoodsDetail.GoodImage();
                    chooseImg.url = FileUtils.toFileUrl(destFile.getPath());
                    // The saved copy is passed on as a file URL, which handleSelectedImage treats
                    // as local.
                    handleSelectedImage(chooseImg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on both success and failure.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only local paths are uploaded; any other URL is ignored.
     */
    private void handleSelectedImage(GoodsDetail.GoodImage image) {
        String path = image.url;
        if (FileUtils.isLocalFile(path)) {
            startUpload(path);
        }
    }

    private void startUpload(String path) {
        // A previous thread is cancelled so a superseded one skips its upload if it has not
        // started; an upload already under way is not stopped.
        if (uploadThread != null) {
            uploadThread.cancel();
        }
        uploadThread = new ImageUploadThread(this, path);
        uploadThread.start();
        // The thread is passed to the loading dialog as its Cancellable.
        LoadingDialog.show(this, null, uploadThread);
    }

    ImageUploadThread uploadThread;

    /**
     * Runs on the upload thread. The session id is appended to the upload URL as ";jsessionid=",
     * and the result goes to PasswordInputCallback.
     */
    public void uploadFile(String path) {
        ImageUploader.upload(new File(FileUtils.toLocalPath(path)), ServerConfig
                .toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                + LPApplicationLike.getSessionId(), null,
                new PasswordInputCallback(this));
    }

    /**
     * Destination of the current crop, set just before the crop activity starts; onActivityResult
     * reads it for request 7.
     */
    private File cropOutputFile;

    /**
     * Asks the system crop activity for a 4:3 crop at width × height; the callers pass 640 × 480.
     * The image is written to cropOutputFile instead of being returned in the Intent. The
     * resultCode argument is used as the request code of the crop launch.
     */
    private void cropImage(Uri uri, int width, int height, int requestCode,
                           int resultCode) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("return-data", false);
            cropOutputFile = new File(FileUtils.getSubDir(
                    getApplicationContext(), "lp_bnhb"),
                    "bnhb_head_images_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra("output", Uri.fromFile(cropOutputFile));
            startActivityForResult(intent, resultCode);
        } catch (ActivityNotFoundException anfe) {
            if (requestCode == 1
                    || requestCode == 2) {
                compressImage(uri, width);
            }
        }
    }

    /**
     * Fallback path. It resolves the URI to a file, decodes and scales it with actionId, rotates
     * it by its stored degree, saves a new copy and hands it to upload. A missing or zero-length
     * file shows a toast and stops.
     */
    private void compressImage(Uri uri, int actionId) {
        File file = FileUtils.getFileFromUri(SendBNHongBaoActivity.this, uri);
        if (file == null || file.length() == 0) {
            Toast.makeText(SendBNHongBaoActivity.this, "图片裁剪失败，请稍后重试", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Bitmap tempBitmap = ImageSaver.decodeFile(file, actionId);
        Bitmap bitmap = ImageSaver.scaleBitmap(tempBitmap, actionId);
        // The decoded bitmap is recycled only when scaling returned a different object, so the
        // bitmap still in use is kept.
        if (tempBitmap != null && !tempBitmap.isRecycled()
                && tempBitmap != bitmap)
            tempBitmap.recycle();
        int degree = ImageSaver.readDegree(file.getPath());
        File destFile = new File(FileUtils.getSubDir(getApplicationContext(), "lp_bnhb"),
                "bnhb_head_images_" + System.currentTimeMillis() + ".jpg");
        ImageSaver.saveBitmap(bitmap, 70, 800, degree, destFile);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        GoodsDetail.GoodImage chooseImg = new GoodsDetail.GoodImage();
        chooseImg.url = FileUtils.toFileUrl(destFile.getPath());
        handleSelectedImage(chooseImg);
    }

    /**
     * The camera writes to one fixed temp file, which request 1 later crops; each new photo
     * overwrites the last.
     */
    final void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(new File(FileUtils.getTempDir(
                getApplicationContext()), "lp_temp_head.jpg")));
        startActivityForResult(intent, 1);
    }

    /**
     * 显示输入验证码的dialog
     */
    void showCardPayDialog(final PaymentMethodDialog.PaymentInfo info) {
        cardPayDialog = new VerificationCodeDialog(this);
        cardPayDialog.setPaymentInfo(info);
        cardPayDialog.setListener(new PayPasswordCallback2(this, info));
        cardPayDialog.setCancelable(false);
        cardPayDialog.setCanceledOnTouchOutside(false);
        cardPayDialog.setOnCancelListener(new CancelListener(this));
        cardPayDialog.show();
    }

    /**
     * Held so onDestroy can cancel them; they are cancelled without an isCanceled check.
     */
    com.android.volley.Request<?> bankPayCodeRequest;
    com.android.volley.Request<?> consumeRequest;
    /**
     * Cleared before each SMS-code request and sent with consumePayment, so a consume call carries
     * whatever values are set at that moment.
     */
    String token;
    String termCode;
    String serial;

    /**
     * 刷新短信验证码
     */
    final void requestBankPayCode(String bankCardId) {
        // Old values are cleared first so a later consume cannot reuse those from an earlier code.
        token = "";
        termCode = "";
        serial = "";
        String bankPayCodeUrl = ServerConfig
                .toApiUrl("/ass/redenvelope/pay/bankPayCode.json");
        JSONObject bankCardParams = new JSONObject();
        try {
            bankCardParams.put("id", redEnvelopeId);
            bankCardParams.put("bankCard", bankCardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bankPayCodeRequest = HttpClient.request(bankPayCodeUrl, bankCardParams,
                new TokenCallback2(this, this), true, true, true);
    }

    /**
     * 银行卡支付请求
     */
    void consumePayment(String code, String cardId) {
        String cardPayUrl = ServerConfig
                .toApiUrl("/ass/redenvelope/pay/consumer.json");
        JSONObject codeParams = new JSONObject();
        try {
            codeParams.put("id", redEnvelopeId);
            codeParams.put("bankCard", cardId);
            codeParams.put("msgCode", code);
            codeParams.put("token", token);
            codeParams.put("serial", serial);
            codeParams.put("termCode", termCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        consumeRequest = HttpClient.request(cardPayUrl, codeParams,
                new SendCallback2(this, this), true, true, true);
    }


    /**
     * 封装红包item
     */
    private class RedEnvelopeItem {
        String money;
        String wishWord;

        public RedEnvelopeItem(String money, String wishWord) {
            this.money = money;
            this.wishWord = wishWord;
        }

        public String getMoney() {
            return money;
        }

        public String getWishWord() {
            return wishWord;
        }
    }

    /**
     * Uploads one image off the main thread. cancel() clears the activity reference and sets the
     * flag, so a thread cancelled before run() does nothing.
     */
    static class ImageUploadThread extends Thread implements Cancellable {

        SendBNHongBaoActivity activity;
        String path;
        boolean cancelled;

        public ImageUploadThread(SendBNHongBaoActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void run() {
            // Copying the field first means a cancel that nulls it after the check cannot cause a
            // null call.
            SendBNHongBaoActivity a = activity;
            if (!cancelled && a != null) {
                a.uploadFile(path);
            }
        }

        @Override
        public void cancel() {
            activity = null;
            cancelled = true;
        }

    }

    /**
     * Taking a photo starts only once camera permission is granted. A denial does nothing, and a
     * rationale request opens the permission settings.
     */
    class CameraPermissionListener implements PermissionManager.PermissionCallback {
        @Override
        public void onPermissionGranted(int i) {
            takePhoto();
        }

        @Override
        public void onPermissionDenied(int i) {
        }

        @Override
        public void onPermissionRationale(int i) {
            PermissionManager.getInstance().showPermissionSettings(SendBNHongBaoActivity.this, i);
        }
    }

}
