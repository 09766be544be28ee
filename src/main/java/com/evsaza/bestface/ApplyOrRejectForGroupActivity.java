/*
 * Shows a screen where the user either asks to join a group or rejects someone's request to join,
 * depending on the type passed in the launch extras. The two static launchers pack group and
 * person details into a Bundle. initData unpacks them and sets the titles, and initViews builds a
 * reason box with a length filter and a live remaining-count display. Tapping the right title
 * button builds an ApplyForGroupMessage, sends it over chat to the person account, sets the
 * activity result and finishes.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;

/**
 * 申请界面/拒绝界面
 */
public class ApplyOrRejectForGroupActivity extends BaseActivity implements
        TextWatcher {

    private TextView reasonLengthText;
    private EditText editReason;

    private String groupId;
    private String groupName;
    private String imageProfile;
    private String personAccount;
    /**
     * Read from the "joinOrRejectGroupType" extra, where 0 means apply and 1 means reject. A
     * missing extra or a missing Bundle leaves it at 0, so the screen falls back to apply mode.
     */
    private int joinOrRejectType;

    /**
     * Read from the "reqCode" extra. start never puts it, so it stays 0 on that path. Only
     * startForResult called with 1 makes an apply return RESULT_OK.
     */
    private int reqCode;

    public final int TYPE_APPLY = 0;
    public final int TYPE_REJECT = 1;

    /**
     * Launches without a result. The keys written here must match the ones initData reads back.
     */
    public static void start(Activity activity, String groupId,
            String groupName, String imageProfile, String personAccount,
            int joinGroupType) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", groupName);
        bundle.putString("imageProfile", imageProfile);
        bundle.putString("personAccount", personAccount);

        bundle.putInt("joinOrRejectGroupType", joinGroupType);
        ActivityLauncher.start(activity, ApplyOrRejectForGroupActivity.class,
                bundle);
    }

    /**
     * reqCode为1时，申请后返回RESULT_OK
     */
    public static void startForResult(Activity activity, String groupId,
            String groupName, String imageProfile, String personAccount,
            int joinGroupType, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", groupName);
        bundle.putString("imageProfile", imageProfile);
        bundle.putString("personAccount", personAccount);

        bundle.putInt("joinOrRejectGroupType", joinGroupType);
        bundle.putInt("reqCode", reqCode);
        ActivityLauncher.startForResult(activity,
                ApplyOrRejectForGroupActivity.class, bundle, reqCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_apply_or_reject_for_group);
        setRightTitleListener(this);

        // initData must run before initViews, because initViews checks joinOrRejectType to choose
        // the reject hint.
        initData();
        initViews();

    }

    private void initViews() {
        editReason = (EditText) findViewById(R.id.edit_reson);
        reasonLengthText = (TextView) findViewById(R.id.text_reson_length);

        // Caps the reason through LengthLimitFilter at 60, the same figure that afterTextChanged
        // subtracts from.
        editReason.setFilters(new InputFilter[] { new LengthLimitFilter(60) });
        editReason.setOnEditorActionListener(new ApplyGroupEditorActionListener(
                this));
        editReason.addTextChangedListener(this);

        if (joinOrRejectType == TYPE_REJECT) {
            editReason.setHint("请填写拒绝理由（非必填）");
        }
    }

    private void initData() {
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            groupId = data.getString("groupId");
            groupName = data.getString("groupName");
            imageProfile = data.getString("imageProfile");
            personAccount = data.getString("personAccount");

            joinOrRejectType = data.getInt("joinOrRejectGroupType");
            reqCode = data.getInt("reqCode");
        }
        if (joinOrRejectType == TYPE_APPLY) {
            setTitleText("申请加入群");
            setRightTitleText("申请");
        } else if (joinOrRejectType == TYPE_REJECT) {
            setTitleText("拒绝申请");
            setRightTitleText("发送");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Measures the text with LengthLimitFilter.byteLength and halves the remainder using
        // integer division. A byte length of 21 leaves 39, so the screen shows 19; the display
        // counts half units of the 60 cap.
        int leftLength = 60 - LengthLimitFilter.byteLength(s.toString());
        reasonLengthText.setText(leftLength / 2 + "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.right_title_text_btn) {
            // 发送
            String imageProfile = "";
            int isOwner = 0;
            int revertType = 0;
            // Apply sends group type 0 with revert type 1, and reject sends group type 2 with
            // revert type 0. Any other type leaves both at 0.
            if (joinOrRejectType == TYPE_APPLY) {
                imageProfile = LPApplicationLike.getInstance().getCardInfo()
                        .getHeadImgUrl();
                isOwner = 0;
                revertType = 1;
            } else if (joinOrRejectType == TYPE_REJECT) {
                isOwner = 2;
                revertType = 0;
            }

            ApplyForGroupMessage message = new ApplyForGroupMessage();
            message.setGroupId(groupId);
            message.setGroupName(groupName);
            message.setPersonUserName(LPApplicationLike.getUserName());
            message.setPersonNickName(LPApplicationLike.getNickName());
            message.setImageProfile(imageProfile);
            message.setImageGroupProfile(this.imageProfile);

            message.setReason(editReason.getText().toString());

            message.setGroupType(isOwner);
            message.setRevertType(revertType);

            // The message body is the string form of the ApplyForGroupMessage. It is addressed to
            // the JID built from personAccount and tagged with a freshly generated id.
            ChatMessageSender.sendMessage(context,
                    XmppChatHelper.toJid(personAccount),
                    message.toString(), AppUtils.generateUniqueId(), null, null,
                    null, false);

            // A reject returns RESULT_OK with groupId and personAccount, which lets the caller
            // match the result to that group and applicant.
            if (joinOrRejectType == TYPE_REJECT) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);
                bundle.putString("personAccount", personAccount);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

            } else if (joinOrRejectType == TYPE_APPLY) {
                if (reqCode == 1) {
                    setResult(RESULT_OK);
                }
                showToastText("申请成功，请等待群主审核");
            }

            // Runs after the send call in every branch, so the screen closes whatever the type.
            finish();
        }

    }
}
