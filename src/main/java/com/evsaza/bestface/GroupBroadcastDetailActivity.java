/*
 * Shows one group broadcast's settings: a member count, a pin-to-top switch and a delete button.
 * The broadcast's user name and member list come from extras. Tapping the members row opens
 * GroupBroadcastOperateActivity for a result, and the list it returns replaces this one, updates
 * the title and count, and is set as this activity's own result. Deleting first asks for
 * confirmation through a dialog with its own listener class, and deleteBroadcast sends the numeric
 * id to the server with a callback class.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBroadcastDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	private View memberLayout;
	private SwitchButton setTopSwitch;
	private Button quitButton;
	private TextView memberCountView;
	
	/**
	 * Chat user name, possibly holding "flock_broadcast_"; the text after that prefix is the
	 * numeric broadcast id.
	 */
	String broadcastUserName;
	/**
	 * Sent with the member editing launch and matched in onActivityResult.
	 */
	public final int requestCode = 101;
	private ArrayList<String> broadcastList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_group_broadcast_detail);
		readIntentExtras();
		initViews();
	}
	
	private void readIntentExtras()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			broadcastUserName = bundle.getString("groupBroadcastUserName");
			broadcastList = (ArrayList<String>) bundle.getSerializable(GroupBroadcastOperateActivity.memberListKey);
		}
		// An empty list gives the plain title; three members give "群广播(3)".
		setTitleText(broadcastList.size()<1?"群广播":"群广播("+broadcastList.size()+")");
	}
	
	private void initViews()
	{
		memberLayout = findViewById(R.id.memberLayout);
		setTopSwitch = (SwitchButton) findViewById(R.id.switchBtnSetTop);
		quitButton = (Button) findViewById(R.id.btnDeleteAndQuit);
		memberCountView = (TextView) findViewById(R.id.textGroupBroadcastMember);
		memberCountView.setText(broadcastList.size()<1?"全体群广播成员":"全体群广播成员("+broadcastList.size()+")");
		
		memberLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		setTopSwitch.setOnCheckedChangeListener(this);
		
		// The starting state is read from the stored pin-to-top setting for this user name.
		setTopSwitch.setChecked(ChatSettings.isTop(this, broadcastUserName));
	}
	
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == memberLayout.getId())
		{
			
			Bundle bundle = new Bundle();
			// Operation type 1 goes with the current list; the id is the name with its prefix
			// removed, so "flock_broadcast_42" gives "42".
			bundle.putInt(GroupBroadcastOperateActivity.operateTypeKey, 1);
			bundle.putSerializable(GroupBroadcastOperateActivity.memberListKey, broadcastList);
			String substr  = "flock_broadcast_";
			String broadcastId = broadcastUserName.contains(substr)?broadcastUserName.substring(substr.length()):broadcastUserName;
			bundle.putString("groupBroadcastId", broadcastId);
			ActivityLauncher.startForResult(this, GroupBroadcastOperateActivity.class, bundle, requestCode);
			
		}
		else if (viewId == quitButton.getId())
		{
			showDeleteDialog();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int checkedId = buttonView.getId();
		if(checkedId == setTopSwitch.getId())
		{
			ChatSettings.setTop(this, broadcastUserName, isChecked);
		}
	}
	/**
	 * 删除群广播
	 */
	final void deleteBroadcast()
	{
		String httpUrl = ServerConfig.toApiUrl("/ass/mulchat/deleteMulBoradcast.json");
		JSONObject json = new JSONObject();
		try {
			String substr  = "flock_broadcast_";
			String broadcastId = broadcastUserName.contains(substr)?broadcastUserName.substring(substr.length()):broadcastUserName;
			// Sent as an integer, so "flock_broadcast_42" becomes 42.
			json.put("id",Integer.parseInt(broadcastId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(httpUrl, json, new GroupBroadcastDetailCallback(this, this),true, true,true);
	}
	
	private void showDeleteDialog()
	{
		DialogBuilder builder = new DialogBuilder(context);
		builder.setContent("确定要删除此群广播吗？").setLeftText("取消").setRightText("删除").setListener(new GroupBroadcastDetailDialogListener(this)).build().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == this.requestCode)
		{
			if (data != null)
			{
				ArrayList<String> dataList =  data.getStringArrayListExtra("operatedGroupBroadcastList");
				// A null or empty returned list clears the current list; any other list replaces
				// it, so broadcastList is never set to null here.
				if( dataList == null || dataList.isEmpty() )
				{
					broadcastList.clear();
				}
				else
				{
					broadcastList = dataList;
				}
				setTitleText(broadcastList.size()<1?"群广播":"群广播("+broadcastList.size()+")");
				memberCountView.setText(broadcastList.size()<1?"全体群广播成员":"全体群广播成员("+broadcastList.size()+")");
				// Set on each returned edit, so the caller receives the latest list when this page
				// finishes.
				Intent intent = new Intent();
				intent.putExtra("operatedGroupBroadcastList", broadcastList);
				this.setResult(RESULT_OK, intent);
			}
		}
	}
}
