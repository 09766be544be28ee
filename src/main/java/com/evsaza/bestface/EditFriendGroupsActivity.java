/*
 * Creates, edits or views one friend group. readExtras fills the member name list and the group
 * fields from the intent. initViews builds the name field, the member grid and the footer buttons,
 * and the editable flag decides whether editing controls appear. Adding, listing and removing
 * members go through CreateMultiChatActivity, started for a result; onActivityResult merges the
 * returned names and marks the members as changed. Save posts to the create endpoint when the id
 * is -1 and to the update endpoint otherwise. The two change flags decide which fields an update
 * sends and whether leaving asks to save first.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.MultiChatMemberAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.view.ExpandedGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the member adapter's action listener and as the grid's listener for
 * touches that land outside any item.
 */
public class EditFriendGroupsActivity extends BaseActivity implements
        MultiChatMemberAdapter.MemberActionListener, ExpandedGridView.OnTouchInvalidPositionListener
{

    /** 编辑|查看 */
    private boolean isAbleEdit;

    /** 分组名称改变 */
    boolean nameChanged;

    /** 分组成员改变 */
    private boolean membersChanged;

    /** 分组ID */
    long groupId;

    /** 分组名称 */
    private String groupName;

    /** 分组类型 */
    private int groupType;

    /** 选择成员 */
    private final int requestSelectMembers = 1;

    /** 删除成员 */
    private final int requestAddMembers = 2;

    /** 成员列表 */
    ArrayList<String> memberNames;

    /**
     * Receives memberNames in initViews; onActivityResult edits that same list and then calls
     * notifyDataSetChanged on this adapter.
     */
    private MultiChatMemberAdapter memberAdapter;

    /** 分组名称 */
    EditText groupNameEdit;

    /** 全部分组成员按钮 */
    private TextView allMemberText;

    /** 保存分组按钮 */
    private View saveButton;

    View headerView;
    View footerView;
    private ExpandedGridView gridView;

    public EditFriendGroupsActivity()
    {

        // The list must exist before onCreate, because readExtras appends to it instead of
        // replacing it.
        memberNames = new ArrayList<String>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are read before the views are built, because initViews needs groupId, groupName
        // and isAbleEdit.
        readExtras();
        setTitleText("编辑分组");
        setContentView(R.layout.page_edit_friendgroup);
        initViews();
    }

    /**
     * Description:初始化数据
     */
    @SuppressWarnings("unchecked")
    private void readExtras()
    {

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            ArrayList<String> members = (ArrayList<String>) extras
                    .getSerializable("addedUserNameSet");
            memberNames.addAll(members);
            groupName = extras.getString("extra_group_name", "");
            groupId = extras.getLong("extra_group_id", -1);
            groupType = extras.getInt("extra_group_type", 1);
            isAbleEdit = extras.getBoolean("extra_isAbleEdit", true);
            // A new group counts as changed from the start, so leaving without saving brings up
            // the save prompt.
            if (groupId == -1)
            {
                membersChanged = true;
            }
        }
    }

    private void initViews()
    {
        // Delete is offered only for an existing group in edit mode, and the title button click is
        // routed to onClick.
        if (groupId != -1 && isAbleEdit)
        {
            setRightTitleTextById(R.string.delete);
            setRightTitleListener(this);
        }

        if (!isAbleEdit)
        {
            setTitleText("查看分组");
        }
        gridView = (ExpandedGridView) findViewById(R.id.gridview);
        headerView = findViewById(R.id.header);
        footerView = findViewById(R.id.footer);

        groupNameEdit = (EditText) headerView.findViewById(R.id.input_groupname);
        groupNameEdit.setKeyListener(new EmojiInputFilter());
        // The saved name is filled in before the name watcher is attached below, so this prefill
        // never reaches the watcher. The cursor is placed at the end of the name.
        if (!TextUtils.isEmpty(groupName))
        {
            groupNameEdit.setText(groupName);
            groupNameEdit.setSelection(groupName.length());
        }
        groupNameEdit.setFilters(new InputFilter[]
        { new LengthLimitFilter(30) });
        groupNameEdit.addTextChangedListener(new FriendGroupNameWatcher(this));

        saveButton = footerView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        // Read-only mode greys out and disables the name field, builds the adapter with both edit
        // flags false and hides Save; edit mode does the opposite.
        if (!isAbleEdit)
        {
            groupNameEdit.setTextColor(getResources().getColor(R.color.text_light_gray));
            groupNameEdit.setEnabled(false);
            memberAdapter = new MultiChatMemberAdapter(this, memberNames, false,
                    false, this, "", false);
            saveButton.setVisibility(View.GONE);
        }
        else
        {
            groupNameEdit.setTextColor(getResources().getColor(R.color.text_black));
            groupNameEdit.setEnabled(true);
            memberAdapter = new MultiChatMemberAdapter(this, memberNames, true,
                    true, this, "", false);
            saveButton.setVisibility(View.VISIBLE);
        }

        allMemberText = (TextView) footerView.findViewById(R.id.textAllmember);
        allMemberText.setOnClickListener(this);

        memberAdapter.setMode(1);
        gridView.setOnTouchInvalidPositionListener(this);
        gridView.setAdapter(memberAdapter);

        onDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.right_title_text_btn:

            // Deleting is confirmed in a dialog first, and FriendGroupDialogListener receives the
            // user's choice.
            new DialogUtils.DialogBuilder(context).setContent("确定要删除此分组吗？删除后分组中的好友不会被删除")
                    .setLeftText("取消").setRightText("删除")
                    .setListener(new FriendGroupDialogListener(this)).build()
                    .show();
            break;
        case R.id.back:
            // With a null event, handleBack returns true only when nothing has changed. Otherwise
            // it shows the save prompt, and the activity stays open.
            if (handleBack(0, null))
            {
                finish();
            }
            break;

        case R.id.btnSave:
            if (groupId == -1)
            {
                createGroup();
            }
            else
            {
                updateGroup();
            }
            break;
        case R.id.textAllmember:
            Bundle bundle = new Bundle();

            bundle.putString("title", "分组成员" + "(" + memberNames.size() + ")");

            // Only the enum position is passed, so the receiving screen must map it back using the
            // same enum order.
            bundle.putInt("create_type", CreateMultiChatActivity.ChatCreateType.CreateFriendGroup.ordinal());

            // The names go into a fresh list, so later edits to memberNames do not change the list
            // already placed in the bundle.
            ArrayList<String> memberList = new ArrayList<String>();
            for (String string : memberNames)
            {
                memberList.add(string);
            }
            bundle.putSerializable("addedUserNameSet", memberList);
            bundle.putBoolean("addOrDel", false);
            bundle.putBoolean("isMemberDetail", true);
            bundle.putBoolean("canAdd", isAbleEdit);
            bundle.putLong("groupNo", groupId);

            // This uses requestSelectMembers, so any names returned from this screen are appended
            // to memberNames in onActivityResult.
            ActivityLauncher.startForResult(this, CreateMultiChatActivity.class, bundle,
                    requestSelectMembers);
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Android delivers onActivityResult before onResume, so this count already includes names
        // merged from a screen that just returned.
        allMemberText.setText("全部分组成员" + "(" + memberNames.size() + ")");
    }

    /**
     * 新增分组
     */
    final void createGroup()
    {
        // A blank or whitespace-only name stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(groupNameEdit.getText().toString().trim()))
        {
            showToastText("请输入分组名称");
        }
        else
        {
            String url = ServerConfig.toApiUrl("/ass/customer/groupManagement.json");
            JSONObject params = new JSONObject();
            try
            {
                params.put("type", groupType);
                params.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
                params.put("groupName", groupNameEdit.getText().toString().trim());
                // Builds a comma-separated list of user ids looked up from the member names; a
                // comma goes before every id except the first, so ids 11 and 22 give "11,22". For
                // any group type other than 1, nothing is appended and an empty list is sent.
                StringBuilder customerList = new StringBuilder();
                for (String string : memberNames)
                {
                    if (groupType == 1)
                    {
                        FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(string, null, false);
                        if (customerList.length() != 0)
                        {
                            customerList.append(',');
                        }
                        customerList.append(friendInfo
                                .getUserId());
                    }
                }
                params.put("customerList", customerList);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            HttpClient.request(url, params,
                    new FriendGroupCreateCallback(this, context), true, true,
                    true);
        }

    }

    /**
     * 修改分组
     */
    final void updateGroup()
    {
        if (TextUtils.isEmpty(groupNameEdit.getText().toString().trim()))
        {
            showToastText("请输入分组名称");
        }
        else
        {

            String url = ServerConfig.toApiUrl("/ass/customer/updateGroupMemberAndName.json");
            JSONObject params = new JSONObject();
            try
            {
                params.put("type", groupType);
                params.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
                params.put("groupId", groupId);
                // Only the changed parts are sent: the name when nameChanged is set and the member
                // id list when membersChanged is set. Type, userId and groupId are always sent.
                if (nameChanged)
                {
                    params.put("groupName", groupNameEdit.getText().toString().trim());
                }
                if (membersChanged)
                {
                    StringBuilder customerList = new StringBuilder();
                    for (String string : memberNames)
                    {
                        if (groupType == 1)
                        {
                            FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(string, null, false);
                            if (customerList.length() != 0)
                            {
                                customerList.append(',');
                            }
                            customerList.append(friendInfo
                                    .getUserId());
                        }
                    }
                    params.put("customerList", customerList);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            HttpClient.request(url, params, new FriendGroupUpdateCallback(this,
                    context), true, true, true);
        }
    }

    /**
     * Description:删除分组
     */
    final void deleteGroup()
    {
        // Removal sends only the group type and id.
        String url = ServerConfig.toApiUrl("/ass/customer/removeGroup.json");
        JSONObject params = new JSONObject();
        try
        {
            params.put("type", groupType);
            params.put("groupId", groupId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new FriendGroupDeleteCallback(this, context),
                true, true, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
            Intent data)
    {

        // Any result other than RESULT_OK leaves both the list and the change flags untouched.
        if (resultCode == RESULT_OK)
        {
            ArrayList<String> newAdded = (ArrayList<String>) data
                    .getSerializableExtra("newAddedUserNameSet");
            // Results for requestSelectMembers, from the friend picker and from the footer's
            // all-members screen, are appended. Every other request code, which here means
            // requestAddMembers from onMembersChanged, removes the returned names.
            if (requestCode == requestSelectMembers)
            {
                memberNames.addAll(newAdded);
            }
            else
            {
                memberNames.removeAll(newAdded);
            }
            membersChanged = true;
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The real key event is passed on, so that with nothing unsaved the superclass's
            // default key handling runs.
            return handleBack(keyCode, event);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Description: 返回处理，有未保存的修改时提示保存
     */
    private boolean handleBack(int keyCode, KeyEvent event)
    {
        // Returns false whenever the save prompt is shown, so neither caller finishes the activity
        // at that point; FriendGroupConfirmListener handles the choice.
        boolean result = false;
        if (nameChanged || membersChanged)
        {
            new DialogUtils.DialogBuilder(context).setContent("确定要保存本次编辑吗？")
                    .setLeftText("取消").setRightText("保存")
                    .setListener(new FriendGroupConfirmListener(this)).build()
                    .show();
        }
        else
        {
            // A null event means the title back button made this call, and true tells it to
            // finish.
            if (event == null)
            {
                result = true;
            }
            else
            {
                result = super.onKeyDown(keyCode, event);
            }
        }

        return result;
    }

    @Override
    public void onEditModeChanged(boolean isEditMode)
    {
        // The grid listens for touches on empty space only in edit mode, where
        // onTouchInvalidPosition switches edit mode off.
        if (isEditMode)
        {
            gridView.setOnTouchInvalidPositionListener(this);
        }
        else
        {
            gridView.setOnTouchInvalidPositionListener(null);
        }
    }

    /**添加分组成员*/
    @Override
    public void isAppInForeground()
    {
        // Opens the friend picker with the current members marked as already added. The result is
        // appended to memberNames because this uses requestSelectMembers.
        Bundle bundle = new Bundle();
        bundle.putString("title", "选择好友");
        bundle.putInt("create_type", CreateMultiChatActivity.ChatCreateType.CreateFriendGroup.ordinal());
        ArrayList<String> friends = new ArrayList<String>();
        for (String string : memberNames)
        {
            friends.add(string);
        }
        bundle.putSerializable("addedUserNameSet", friends);
        bundle.putLong("groupNo", groupId);

        ActivityLauncher.startForResult(this, CreateMultiChatActivity.class, bundle,
                requestSelectMembers);

    }

    /**查看或删除分组成员*/
    @Override
    public void onMembersChanged()
    {
        // Unlike the footer button, this call sets neither isMemberDetail nor canAdd and uses
        // requestAddMembers, so names returned here are removed from memberNames.
        Bundle bundle = new Bundle();

        bundle.putString("title", "分组成员" + "(" + memberNames.size() + ")");

        bundle.putInt("create_type", CreateMultiChatActivity.ChatCreateType.CreateFriendGroup.ordinal());

        ArrayList<String> memberList = new ArrayList<String>();
        for (String string : memberNames)
        {
            memberList.add(string);
        }
        bundle.putSerializable("addedUserNameSet", memberList);
        bundle.putBoolean("addOrDel", false);
        bundle.putLong("groupNo", groupId);

        ActivityLauncher.startForResult(this, CreateMultiChatActivity.class, bundle,
                requestAddMembers);
    }

    /**
     * initViews calls this once at its end; here it does nothing.
     */
    @Override
    public void onDataSetChanged()
    {
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent)
    {
        // Switches the adapter out of edit mode when a touch lands outside every item.
        memberAdapter.setEditMode(false);
        return false;
    }

}
