/*
 * Collects the old password and a new password entered twice, checks them locally, and sends a
 * change request to the secure API. onCreate binds the three fields, gives each a key listener,
 * and routes OK-button clicks to onClick. onClick runs its checks in a fixed order and calls
 * changePassword only when every check passes. changePassword builds the JSON body and passes the
 * new password to ModifyPasswordCallback, which handles the response.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitKeyListener;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 * 
 */
public class ModifyPasswordActivity extends BaseActivity {
	
	private TextView newPasswordView,confirmPasswordView,oldPasswordView;
	/**
	 * Loaded in onCreate but never read in this class.
	 */
	com.evsaza.bestface.model.UserProfile2 userInfo;
	     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_modify_password);
		setTitleTextById(R.string.modify_password);
		oldPasswordView = (TextView) findViewById(R.id.old_pass);
		newPasswordView = (TextView) findViewById(R.id.new_pass);
		confirmPasswordView = (TextView) findViewById(R.id.new_pass_confirm);
		
		// Only the old-password field gets EmojiInputFilter; the two new-password fields get
		// LengthLimitKeyListener instead.
		oldPasswordView.setKeyListener(new EmojiInputFilter());
		newPasswordView.setKeyListener(new LengthLimitKeyListener(context));
		confirmPasswordView.setKeyListener(new LengthLimitKeyListener(context));
		
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		findViewById(R.id.ok).setOnClickListener(this);;
		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.ok){
			String oldPass = oldPasswordView.getText().toString();
			// Each check shows one toast and returns, so the user sees only the first rule that
			// fails: empty old, empty new, empty confirm, mismatch, edge spaces, then length.
			if(TextUtils.isEmpty(oldPass)){
				Toast.makeText(ModifyPasswordActivity.this, R.string.please_input_old_password, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String newPass = newPasswordView.getText().toString();
			if(TextUtils.isEmpty(newPass)){
				Toast.makeText(ModifyPasswordActivity.this, R.string.please_input_new_password, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String confirm = confirmPasswordView.getText().toString();
			if(TextUtils.isEmpty(confirm)){
				Toast.makeText(ModifyPasswordActivity.this, R.string.please_input_password_again, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!newPass.equals(confirm)){
				Toast.makeText(ModifyPasswordActivity.this, R.string.password_and_confirm_not_match, Toast.LENGTH_SHORT).show();
				return;
			}
			// Trimming changes only strings with leading or trailing whitespace, so " abc123" is
			// rejected while "abc 123" passes.
			if(!confirm.trim().equals(confirm) || !newPass.trim().equals(newPass)){
				Toast.makeText(this, R.string.password_blank_not_allow, Toast.LENGTH_SHORT).show();
				return;
			}
			// After the previous check trim() changes nothing, so this is a plain length test:
			// "abc12" (5) fails and "abc123" (6) passes.
			if(confirm.trim().length()<6 || newPass.trim().length()<6){
				Toast.makeText(this, R.string.password_length_not_allow, Toast.LENGTH_SHORT).show();
				return;
			}
			changePassword(oldPass,newPass);
			
		}
	}


	private void changePassword(String oldPass,String newPass) {
		JSONObject jo = new JSONObject();
		try{
			jo.put("old_password", oldPass);
			jo.put("passwd", newPass);
			// The new password fills both fields, which is valid because the mismatch check has
			// already passed.
			jo.put("confirm_password", newPass);
			HttpClient.request(ServerConfig
					.toSecureApiUrl("/ass/user/changePasswd-https.json"), jo,
					new ModifyPasswordCallback(this, ModifyPasswordActivity.this,newPass), true,
					true, true);
		}catch(JSONException e){
			// A JSON failure is only logged, and no request is sent.
			e.printStackTrace();
		}

	}
	


}
