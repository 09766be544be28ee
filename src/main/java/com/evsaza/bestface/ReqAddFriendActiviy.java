/*
 * Lets the signed-in user send a friend request with a greeting, or accept a pending one, and
 * choose a group for the new friend. onCreate reads the target username and its stored group data
 * before initViews. initViews uses them to fill the group label, prefill the greeting and start a
 * server query for the stranger's group. The send button calls FriendManager to accept when a
 * reply record of type 0 exists, and to request otherwise. The outcome returns through
 * onFriendResult or onFriendError, keyed by an event number, and a group choice comes back from
 * MoveToGroupActivity through onActivityResult.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LengthLimitFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqAddFriendActiviy extends BaseActivity implements TextWatcher, FriendManager.FriendCallback {

	private final int requestCode = 100;
	
	private String friendUsername;
	private String extraUsername;
    private TextView aboveEditHint;
    private EditText infoEdit;
    private TextView belowEditHint;
    private TextView restLengthText;
    private View clearEditButton;
    private View groupLayout;
    String groupName;
    long groupId;
    /**
     * Stays -1 until a non-zero customer id is known; while it is -1, the group picker does not
     * open.
     */
    long groupIdValue = -1;
    TextView groupNameView;

	Request<?> httpTask;
	StrangerGroupBelong friendInfo;
	private String defaultAddText;

    public static void start(Activity context, String userName, String nickname, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_username", userName);
        bundle.putString("extra_showname", nickname);
        ActivityLauncher.startForResult(context, ReqAddFriendActiviy.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_modify_personal_info);
        // Must run before initViews, which reads friendUsername and groupName.
        isAppInForeground();
        initViews();
    }

    private void isAppInForeground() {
    	friendUsername = getIntent().getStringExtra("extra_username");
    	// Both fields read the same extra.
    	extraUsername = getIntent().getStringExtra("extra_username");
    	friendInfo = StrangerGroupBelong.findOrCreate(friendUsername);
    	if (friendInfo != null) {
    		groupName = friendInfo.getGroupName();
    		groupId = friendInfo.getGroupId();
    		// A customer id of 0 is mapped to -1, the not-loaded value.
    		groupIdValue = friendInfo.getCustomerId() == 0L ? -1 : friendInfo.getCustomerId();
    	}
    }

    private void initViews() {
        setTitleText("朋友验证");
        groupLayout = findViewById(R.id.belongGroupLayout);
        groupLayout.setOnClickListener(this);
        groupLayout.setVisibility(View.VISIBLE);
        aboveEditHint = (TextView) findViewById(R.id.textAboveEdit);
        infoEdit = (EditText) findViewById(R.id.editTextInfo);
        restLengthText = (TextView) findViewById(R.id.textRestLength);
        belowEditHint = (TextView) findViewById(R.id.textBelowEdit);
        groupNameView = (TextView) findViewById(R.id.textGroupName);
        groupNameView.setText(TextUtils.isEmpty(groupName) ? "点击设置分组" : groupName);
        clearEditButton = findViewById(R.id.clearEdit);

        setRightTitleTextById(R.string.send);
		setRightTitleListener(this);

        aboveEditHint.setText("你需要发送验证申请，等对方通过");
        aboveEditHint.setVisibility(View.VISIBLE);
		belowEditHint.setVisibility(View.GONE);
        restLengthText.setVisibility(View.VISIBLE);
        // The greeting is capped by LengthLimitFilter(100), and afterTextChanged shows the
        // remaining room against the same limit.
        infoEdit.setFilters(new InputFilter[]{new LengthLimitFilter(100)});
        infoEdit.addTextChangedListener(this);
        String myName = LPApplicationLike.getNickName();
        // The saved custom text is used when the user has chosen to keep it; otherwise the text is
        // "我是" plus the nickname, or just "我是" when the nickname is empty.
        defaultAddText = SavedAccount.getUseDefaultAddText(LPApplicationLike.getUserName()) ?
    			SavedAccount.getDefaultAddText(LPApplicationLike.getUserName()) : "我是" + (TextUtils.isEmpty(myName) ? "" : myName);
    	infoEdit.setText(defaultAddText);
		// Places the caret after the prefilled text.
		infoEdit.setSelection(infoEdit.getText().length());
        infoEdit.setHint("");
        clearEditButton.setOnClickListener(this);
        // The query result goes to AddFriendGroupCallback together with the stranger's name.
        queryStrangerGroup(LPApplicationLike.getUserName(), friendUsername);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.right_title_text_btn) {
        	// Adding oneself is refused before any request is made or any loading dialog is shown.
        	if (LPApplicationLike.getUserName().equals(friendUsername)) {
        		showToastText("不能添加自己为好友");
        	} else {
        		// The loading dialog stays up until onFriendResult or onFriendError dismisses it.
        		LoadingDialog.show(context, null, null);
            	ReplyChatUser replyUser = ReplyChatUserDao.getReplyChatUser(friendUsername);
        		// A stored reply record of type 0 leads to accepting; a missing record or any
        		// other type sends a new request.
        		if (null != replyUser && replyUser.getType() == 0) {
        			FriendManager.acceptFriend(this, friendUsername, this);
        		} else {
        			String greetings = infoEdit.getText().toString();
                	if (TextUtils.isEmpty(greetings)) {
                        greetings = "我是" + LPApplicationLike.getNickName();
                    }
                    FriendManager.requestFriend(this, friendUsername, this);
        		}
            	
        	}
        }
        else if (view.getId() == clearEditButton.getId()) {
			infoEdit.setText("");
        } else if (view.getId() == groupLayout.getId()) {
        	// The group picker opens, with request code 101, only once groupIdValue holds a real
        	// id.
        	if (groupIdValue != -1) {
        		MoveToGroupActivity.launch(this, friendUsername, groupName, groupIdValue, groupId, true, 101);
        	} else {
        		showToastText("用户信息未加载完成");
        	}
        }
    }

	@Override
	public void afterTextChanged(Editable editable) {
		// Remaining room is (100 - byteLength) / 2 with integer division; for example, a byte
		// length of 21 gives 79 / 2 = 39.
		restLengthText.setText((100 - LengthLimitFilter.byteLength(editable.toString())) / 2 + "");
        clearEditButton.setVisibility(TextUtils.isEmpty(infoEdit.getText().toString()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onFriendResult(int event, Bundle args) {
		LoadingDialog.dismiss();
		switch (event) {
			case 1: {
				// Event 1 is handled as a sent request. The chat message carries the greeting, or
				// "我是" plus the nickname when the field is empty, followed by a fixed request
				// marker.
				String greetings = infoEdit.getText().toString();
	        	if (TextUtils.isEmpty(greetings)) {
	                greetings = "我是" + LPApplicationLike.getNickName();
	            }
				Toast.makeText(context, "添加朋友请求已发送，请等待对方确认", Toast.LENGTH_LONG).show();		
	            // The reply record is marked 1 before the message goes out.
	            ReplyChatUserDao.updateReplyChatUser(friendUsername, 1);
		    	ChatMessageSender.sendMessage(
		    			context, 
		    			XmppChatHelper.toJid(friendUsername), 
		    			greetings + "<添加好友请求>");
		    	Intent intent = new Intent();
		    	intent.putExtra("extra_username", friendUsername);
		    	setResult(RESULT_OK, intent);
		        // Both success paths set friendsChanged and return the username with RESULT_OK
		        // before finishing.
		        AppState.getInstance().friendsChanged = true;
		        // Text that differs from the prefill is saved as the new default greeting.
		        if (!defaultAddText.equals(infoEdit.getText().toString())) {
        			SavedAccount.saveDefaultAddText(LPApplicationLike.getUserName(), infoEdit.getText().toString());
        		}
		        finish();
				break;
			}
			// Event 2 is handled as an accepted friendship. The new-friend list is told by
			// broadcast to refresh, the unread reply count for this user is reset to 0, and the
			// record is marked 2.
			case 2: {
				//发广播刷新新朋友列表
				LoadingDialog.dismiss();
				Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
				context.sendBroadcast(intent);
				NewReplyMessageCount.saveCount(LPApplicationLike.getUserName(), friendUsername, 0);
				ReplyChatUserDao.updateReplyChatUser(friendUsername, 2);
				Intent broadcastIntent = new Intent();
		    	broadcastIntent.putExtra("extra_username", friendUsername);
		    	setResult(RESULT_OK, broadcastIntent);
		    	AppState.getInstance().friendsChanged = true;
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onFriendError(RequestError error, int event, Bundle args) {
		LoadingDialog.dismiss();
		switch (event) {
			case 1: {
				// For codes 2600 and 2601 the server's message is shown when non-empty; any other
				// failure gets a generic text.
				if ((error.getCode() == 2601 || error.getCode() == 2600) && !TextUtils.isEmpty(error.getMessage())) {
		    		showToastText(error.getMessage());
		    	} else {
		    		showToastText("添加朋友失败，请稍后再试");
		    	}
				break;
			}
			case 2: {
				if ((error.getCode() == 2601 || error.getCode() == 2600) && !TextUtils.isEmpty(error.getMessage())) {
    				showToastText(error.getMessage());
		    	} else {
		    		showToastText("操作失败，请稍后再试");
		    	}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Only the latest query is kept in httpTask. An unfinished earlier one goes through cancel() first,
	 * the same check onDestroy uses.
	 */
	private void queryStrangerGroup(String username, String strangerName) {
    	if (httpTask != null && !httpTask.isCanceled()) {
    		httpTask.cancel();
    	}
    	String url = ServerConfig.toApiUrl("/ass/customer/queryStrangerGroupInformation.json");
    	JSONObject request = new JSONObject();
    	try {
			request.put("userName", username);
			request.put("strangerName", strangerName);
			request.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// Kept in httpTask so a newer query or onDestroy can cancel it.
    	httpTask = HttpClient.request(url, request, new AddFriendGroupCallback(this, this, strangerName), true, false, true);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A Volley request cancelled here does not deliver its response to the callback.
		if (httpTask != null && !httpTask.isCanceled()) {
    		httpTask.cancel();
    	}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as a group choice, whatever its request code. groupId keeps its
		// current value when the extra is missing, while groupName is replaced with whatever is
		// returned.
		if (resultCode == Activity.RESULT_OK) {
			groupName = data.getStringExtra("extra_groupName");
			groupId = data.getLongExtra("extra_groupId", groupId);
			groupNameView.setText(groupName);
		}
	}
}
