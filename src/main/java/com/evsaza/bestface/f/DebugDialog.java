/*
 * A debug dialog that points the app at either a preset or a hand-typed server environment, and
 * can also install a local hot patch. The constructor fills the inputs from the live ServerConfig
 * and ServiceUrls values. It fills an info panel with build, device and patch details. Two
 * checkboxes switch between the preset picker and the editable fields. The confirm button copies
 * the info text to the clipboard and writes the chosen URLs and port into ServerConfig and
 * ServiceUrls. It then sets the friend client's offline URL and passes the environment to the
 * listener. Every click handled here then dismisses the dialog.
 */
package com.evsaza.bestface.f;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.packer.channel.reader.ChannelReader;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.apatch.PatchManager;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.utils.device.DeviceInfo;

public class DebugDialog extends Dialog implements OnClickListener, OnCheckedChangeListener {
	EditText mainServerInput;
	EditText imageServerInput;
	EditText offlineMsgServerInput;
	EditText imFriendServerInput;
	EditText openFireInput;
	EditText resourceServerInput;
	TextView infoText;
	
	CheckBox semiAutoCheckbox;
	CheckBox manualCheckbox;
	
	TextView serverSelectorText;
	View serverSelectorLayout;
	
	ServerSelectListener listener;
	/**
	 * Environment applied in preset mode; ServerPickListener replaces it whenever a menu item is
	 * picked.
	 */
	ServerEnv selectedEnv;
	/**
	 * Menu labels for the picker. The picked position goes straight to ServerEnv.getByIndex, so
	 * this array must keep the same order and length as ServerEnv's preset list.
	 */
	public static final String[] ENV_NAMES = { "线上环境", "alpha测试环境", "Beta测试环境",
			"138测试环境", "170环境", "CSLP测试环境", "开发环境", "gamma环境" };
	
	public interface ServerSelectListener {
		public void onServerSelected(ServerEnv newEnv);
	}
	
	public DebugDialog(Context ctx, ServerEnv currentEnv) {
		super(ctx, R.style.CustomDialog);
		selectedEnv = currentEnv;
		
		// 设置内容视图
		View v = LayoutInflater.from(ctx).inflate(R.layout.view_dialog_debug, null);
		this.setContentView(v);
		
		// 调整弹出框宽度
		LayoutParams lp = this.getWindow().getAttributes();
		int w = DeviceInfo.getScreenWidth(ctx);
		// The dialog takes 85 percent of the screen width, e.g. 918 px on a 1080 px screen; the
		// cast drops any fraction.
		lp.width = (int) (w * 0.85);
		this.getWindow().setAttributes(lp);
		
		// 初始化变量
		mainServerInput = (EditText) v.findViewById(R.id.inputMainServer);
		imageServerInput = (EditText) v.findViewById(R.id.inputImageServer);

		resourceServerInput = (EditText) v.findViewById(R.id.inputResourceServer);
		offlineMsgServerInput = (EditText) v.findViewById(R.id.inputOfflineMsgServer);
		imFriendServerInput = (EditText) v.findViewById(R.id.inputIMFriendServer);
		openFireInput = (EditText) v.findViewById(R.id.inputOpenFireUrlPortServer);
		
		infoText = (TextView) v.findViewById(R.id.textMoreInfo);
		
		serverSelectorText = (TextView) v.findViewById(R.id.textServerSelector);
		// For a manual environment (id -1) toString gives its main server URL, otherwise its name.
		serverSelectorText.setText(currentEnv.toString());
		
		semiAutoCheckbox = (CheckBox) v.findViewById(R.id.checkbox_semi_automatic);
		manualCheckbox = (CheckBox) v.findViewById(R.id.checkbox_manual_automatic);
		
		manualCheckbox.setOnCheckedChangeListener(this);
		semiAutoCheckbox.setOnCheckedChangeListener(this);
		
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.btnApplyPatch).setOnClickListener(this);
		
		serverSelectorLayout = v.findViewById(R.id.layout_server_selector);
		serverSelectorLayout.setOnClickListener(new ServerSelectClickListener(this));
		
		// 获取渠道码、设备信息、版本信息
		String channelStr = ChannelReader.getChannel(ctx);
		((TextView) v.findViewById(R.id.textChannel)).setText(channelStr);
		// Inputs start from the live config, so confirming in manual mode without edits writes the
		// same URLs back.
		mainServerInput.setText(ServerConfig.devApiRoot);
		imageServerInput.setText(ServerConfig.devResourceRoot);
		resourceServerInput.setText(ServerConfig.devWapRoot);
		offlineMsgServerInput.setText(ServerConfig.devImRoot);
		imFriendServerInput.setText(ServerConfig.devImServer);
		openFireInput.setText("" + ServiceUrls.port);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;// 屏幕宽度（像素）
		int screenHeight = displayMetrics.heightPixels;// 屏幕高度（像素）
		float density = displayMetrics.density; 		// 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = displayMetrics.densityDpi; 	// 屏幕密度DPI（120 / 160 / 240）
		infoText.append("versionCode = " + ActivityLauncher.getVersionCode() + "\n");
		infoText.append("versionName = " + ActivityLauncher.getVersionName() + "\n\n");
		infoText.append("screenSize = "+screenWidth+"*"+screenHeight+"\n");
		infoText.append("density = "+density+"\n");
		infoText.append("densityDpi = "+densityDpi+"\n\n");
		
		infoText.append("Mobile = " + android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL+", "+android.os.Build.VERSION.SDK+", " + android.os.Build.VERSION.RELEASE + "\n\n");
		infoText.append("AndroidSupport = 张三、李四、王五"+"\n\n");
		
		infoText.append("打包信息 = " + ctx.getResources().getString(R.string.build_host) + " AT "
						+ ctx.getResources().getString(R.string.build_time) + "\n");
		infoText.append("热补丁相关信息 = "+"当前补丁版本："
						+LPApplicationLike.getInstance().getApatchInfo().getApatchVersionCode()
						+"当前下载的补丁版本："
						+LPApplicationLike.getInstance().getApatchInfo().getDownVersionCode()
						+"线上补丁下载次数："
						+LPApplicationLike.getInstance().getApatchInfo().getDownTimes());
		
		
		
		// Checking the manual box fires onCheckedChanged, which unchecks the semi-automatic box
		// and unlocks the inputs.
		if (selectedEnv.id == -1) {
			manualCheckbox.setChecked(true);
		}
	}
	
	public void setListener(ServerSelectListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two boxes act as a radio pair. setChecked only calls the listener when the state
		// really changes, so the recursion stops after one hop. For example, checking semi-auto
		// unchecks manual. Manual's callback then tries to check semi-auto, finds it already
		// checked, and both callbacks leave the inputs locked.
		switch (buttonView.getId()) {
			case R.id.checkbox_semi_automatic:
				if (isChecked) {
					manualCheckbox.setChecked(false);
				} else {
					manualCheckbox.setChecked(true);
				}
				// Semi-auto checked means preset mode: passing true locks the text fields and
				// enables the picker.
				setInputsEnabled(isChecked);
				break;
				
			case R.id.checkbox_manual_automatic:
				if (isChecked) {
					semiAutoCheckbox.setChecked(false);
				} else {
					semiAutoCheckbox.setChecked(true);
				}
				setInputsEnabled(!isChecked);
				break;
			default:
				break;
		}
	}
	
	// 为 true 时使用预设环境选择器，并锁定手动输入框
	private void setInputsEnabled(boolean enabled) {
		// The flag is inverted for the text fields. When enabled is true they are disabled and
		// greyed, while the picker row gets the opposite state and colour.
		int color = this.getContext().getResources().getColor(!enabled ? R.color.text_black : R.color.text_light_gray);
		mainServerInput.setEnabled(!enabled);
		mainServerInput.setTextColor(color);
		imageServerInput.setEnabled(!enabled);
		imageServerInput.setTextColor(color);
		
		resourceServerInput.setEnabled(!enabled);
		resourceServerInput.setTextColor(color);
		
		offlineMsgServerInput.setEnabled(!enabled);
		offlineMsgServerInput.setTextColor(color);
		imFriendServerInput.setEnabled(!enabled);
		imFriendServerInput.setTextColor(color);
		openFireInput.setEnabled(!enabled);
		openFireInput.setTextColor(color);
		
		serverSelectorText.setEnabled(enabled);
		serverSelectorText.setTextColor(this.getContext().getResources()
				.getColor(enabled ? R.color.text_black : R.color.text_light_gray));
		serverSelectorLayout.setEnabled(enabled);
	}
	
	@Override
	public void onClick(View view) {
		// Only the confirm button builds an environment. The only other view using this listener
		// is the patch button, which takes the default branch.
		ServerEnv env = null;
		switch (view.getId()) {
			case R.id.btnRight:
				// Without a listener, the confirm button changes nothing and only dismisses the
				// dialog.
				if (listener != null) {
					// 拷贝 更多信息 框中文本内容到粘贴板
					String text = infoText.getText().toString();
					AppUtils.copyToClipboard(getContext(), text);
					
					// Manual mode builds a fresh environment with id -1 and an empty name from the
					// trimmed fields. The port is not part of it; it is read from its own field
					// below in both modes.
					if (manualCheckbox.isChecked()) {
						env = new ServerEnv(-1, "");
						env.mainServer = mainServerInput.getText().toString().trim();
						env.imageServer = imageServerInput.getText().toString()
								.trim();
						env.resourceServer = resourceServerInput.getText().toString().trim();
						env.offlineMsgServer = offlineMsgServerInput.getText().toString()
								.trim();
						env.imFriendServer = imFriendServerInput.getText().toString()
								.trim();
					} else {
						env = selectedEnv;
					}
					// Only the id-0 preset sets serverMode to 1; every other preset and the manual
					// id -1 give 0. The id-0 entry carries no URLs, so choosing it sets the dev
					// roots below to null.
					ServerConfig.serverMode = env.id == 0 ? 1 : 0;
					ServerConfig.devApiRoot = env.mainServer;
					ServerConfig.devResourceRoot = env.imageServer;
					ServerConfig.devWapRoot = env.resourceServer;
					ServerConfig.devImRoot = env.offlineMsgServer;
					ServerConfig.devImServer = env.imFriendServer;
					// The port field must hold a decimal integer. Otherwise parseInt throws
					// NumberFormatException before the listener runs, and dismiss is never
					// reached.
					ServiceUrls.port = Integer.parseInt(openFireInput.getText()
							.toString());
					// The offline URL sent to the friend client comes from the input field, not
					// from env, even in preset mode.
					BinderPoolClient.getFriendClient(getContext()).
					configOfflineUrl(ServerConfig.serverMode, offlineMsgServerInput.getText()
							.toString());
					listener.onServerSelected(env);
				}
				break;
			default:
				// 安装目录下的补丁
				PatchManager.installLocalPatch(getContext());
				break;
		}
		// Reached after both branches, so any click that does not throw closes the dialog.
		this.dismiss();
	}
}
