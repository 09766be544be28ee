/*
 * Opens a page for picking a new group owner. It reads a group value from the intent, and on
 * reload sends it to a search endpoint, keeping one request at a time and cancelling it on
 * destroy.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveMyGroupToOtherActivity extends BaseActivity {

	private String groupName;
	/**
	 * The key reads "groupId", but its value is stored in groupName and sent as the groupName
	 * field.
	 */
	private static String GROUP_ID_KEY = "groupId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("选择新群主");
		setContentView(R.layout.page_give_group_to_other);

		isAppInForeground();

		readIntent();
	}

	/**
	 * 功能 数据
	 */
	private void isAppInForeground() {

	}

	/**
	 * 读取界面传递的参数
	 */
	private void readIntent() {
		Bundle bundle = getIntent().getExtras();
		if ( bundle != null ) {
			// Stays null when no extras arrived, and is then put into the request as is.
			groupName = bundle.getString(GROUP_ID_KEY);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();

	}
	
    @Override
    public void onReload ()
    {
        super.onReload();
        // onCreate does not call the search itself; it runs only through onReload.
        searchGroupAdmin();
    }
	
	Request<?> request;
	
	private void searchGroupAdmin(){
    	
    	// Cancels a still-running search so that only the newest one remains.
    	if ( request != null && !request.isCanceled() )
        {
            request.cancel();
        }
    	
    	JSONObject json = new JSONObject();
    	
        try
        {
            json.put("groupName", groupName);
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }
    	
        // The loading state is shown before the request; the callback gets this activity to act on
        // when the reply comes.
        showLoading();
        
    	request = HttpClient.request( ServerConfig.toApiUrl("/ass/mulchat/searchForGroupAdminTransfer.json"), json,
    			new GiveMyGroupMembersCallback(this,this), true, false, true);
    }
    
    @Override
    protected void onDestroy ()
    {
        super.onDestroy();

        // Applies the same isCanceled()/cancel() step as searchGroupAdmin to any request still held when the
        // page goes away.
        if ( request != null && !request.isCanceled() )
        {
            request.cancel();
        }
    }
	
}
