package com.evsaza.bestface.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.heartbeat.core.HeartbeatConfig;
import com.heartbeat.core.StatePreferences;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.LocationReporter;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.persistence.KeepAliveJobService;
import com.evsaza.bestface.service.binder.FriendService;
import com.evsaza.bestface.service.binder.ServicePool;
import com.evsaza.utils.crypto.CipherUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;

public class IMBackgroundService extends Service {
	// 当前登录的LP账号
	private static String currentAction = null;
	
	// 当前正在聊天的好友
	private static String currentChatUser;

	ServicePool connectionManager;

	private PendingIntent alarmIntent;// 心跳机制
	private AlarmManager alarmManager;
	
	public static HashMap<String, Integer> notifications;
	public static int unreadCount = 0;
	
	public static void sendAction(Context context, String action){
		Intent intent = new Intent(context, IMBackgroundService.class);
		intent.putExtra("action.setCurrentAction", action);
		context.startService(intent);
	}
	
	public static String getCurrentAction(){
		return currentAction;
	}
	
	public static String getCurrentChatUser(){
		return currentChatUser;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return connectionManager.getBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			KeepAliveJobService.setService(this);
		}
		StatePreferences.getInstance().init(getApplicationContext(), "com.evsaza.bestface.im.state", "imState");
		notifications= new HashMap<String, Integer>();
		
		// 心跳机制
		Intent hartBeatintent = new Intent(getApplicationContext(),
				IMBackgroundService.class);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmIntent = PendingIntent.getService(this, 0, hartBeatintent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long currentTimeMillis = System.currentTimeMillis();
		alarmManager.setInexactRepeating(AlarmManager.RTC,
				currentTimeMillis, 60 * 1000,
				alarmIntent);

		final String imCurrUser = GlobalSettings.getGlobalSettings().getImCurrUser();
		if (!TextUtils.isEmpty(imCurrUser)) {
			ConnectionManager.setAccount(imCurrUser, false);
			
			// 恢复上次连接状态
			restoreConnectionState();
			
			ConnectionManager.openConnection(IMBackgroundService.this, true);  //TODO:是否将连接置为异步?
		}

		Intent intent = new Intent(this, HeartbeatReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 30 * 1000, sender); // 每30秒发送BoardCast
		
		LocationReporter.start(getApplicationContext(), TextUtils.isEmpty(currentAction) ? imCurrUser : currentAction);
		startKeepAliveThread();
		
		connectionManager = new ServicePool(this);
		connectionManager.registerBinder(1001, new FriendService(
				getApplicationContext(), 1001));
		
		scheduleJob();
		updateUnreadCount();
		new Thread(new ServiceInitRunnable(this)).start();
	}

	private void scheduleJob(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			//设定一个任务，每5秒执行一次，设备重启后也会被执行
			JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(LPApplicationLike.getContext(), KeepAliveJobService.class));
			builder.setPeriodic(5*1000);
			builder.setPersisted(true);
			JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
			jobScheduler.schedule(builder.build());
		}
	}
	
	private void updateUnreadCount() {
		if(!AppUtils.isAppProcessRunning()){
			QueryBuilder<ChatUser> qb = new QueryBuilder<ChatUser>(ChatUser.class)
			.where("_owner_username=?", PrefsStore.getUsername(this));
			ArrayList<ChatUser> chatUsers = LPApplicationLike.getDBConnection(this).query(qb);
			if (chatUsers != null && chatUsers.size() != 0) {
				int i = 0;
				for (ChatUser chatUser : chatUsers) {
					if(!chatUser.getUserName().equals("all_not_chat_message") && !AppUtils.isPublicAccount(chatUser.getUserName())){
						if(chatUser.getImFriendSettings() != null && chatUser.getImFriendSettings().isSilentNotify()){
							continue;
						}
						else if(chatUser.getImFriendSettings() == null){
							IMFriendSettings imFriendSettings = FriendSettingsCache.getFriendSettings(chatUser.getUserName(), true);
							if(imFriendSettings != null){
								chatUser.setImFriendSettings(imFriendSettings);
								if(chatUser.getImFriendSettings().isSilentNotify()){
									continue;
								}
							}
						}
						i += chatUser.getNewMsgCount();
					}
				}
				unreadCount = i;
			}
		}
	}

	private Thread keepAliveThread;
	private void startKeepAliveThread() {
		if (keepAliveThread == null) {
			keepAliveThread = new Thread(new PingRunnable(IMBackgroundService.this));
		}
		
		if (!keepAliveThread.isAlive()) {
			keepAliveThread.start();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectionManager != null) {
			connectionManager.shutDown();
		}
	}

	WindowManager windowManager=null;
	WindowManager.LayoutParams layoutParams=null;
	long lastActiveTime = 0;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null)
			action = intent.getAction();

		if (action == null){
			try {
				PendingIntent contentIntent = PendingIntent.getService(this, 0,intent, 0);
				// 常驻Notification，增加Service的优先级
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				builder.setSmallIcon(R.drawable.ic_launcher)
						.setTicker("刷脸后台运行中").setWhen(System.currentTimeMillis());
				builder.setContentText("刷脸后台运行中").setContentTitle("刷脸后台运行中");
				builder.setContentIntent(contentIntent);
				startForeground(0, builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (action.equals("action.setCurrentAction")){
			setCurrentAction(intent.getStringExtra("loginLPAccount"));
		}
		else if (action.equals("action.disconnection")){
			ConnectionManager.disconnectAsync();
			
			GlobalSettings.saveIMCurrUser("");
			ConnectionManager.setAccount("", false);
		}
		else if (action.equals("action.setCurrentChatUser")){
			currentChatUser = intent.getStringExtra("chatUsername");
		}
		else if (action.equals("action.notifyIMConnectionState")) {
			ChatMessageSender.broadcastState(this, ConnectionManager.isOnline() ? 2 : 1, -1);
		}
		else if (action.equals("action.initConnectionAndRecon")){
			initConnection(intent);
		}
		else if (action.equals("action.ping")) {
			startKeepAliveThread();
		}
		else if (action.equals("action.sendMessage")){
			String friendUserName = intent.getStringExtra("friendUserName");
			String msgText = intent.getStringExtra("msgText");
			String nickName = intent.getStringExtra("nickName");
			@SuppressWarnings("unchecked")
			List<String> needMultiSendUserList = (List<String>) intent.getSerializableExtra("needMultiSendUserList");
			String packetID = intent.getStringExtra("packetID");
			sendMessages(packetID, friendUserName, msgText, nickName, needMultiSendUserList);
		}
		else if (action.equals("action.configOfflineUrl")){
			int type = intent.getIntExtra("type", 1);
			String offlineURL = intent.getStringExtra("offlineURL");
			if(type == 1){
				ServerConfig.devImRoot = offlineURL;
			}else{
				ServerConfig.imRoot = offlineURL;
			}
		}
		else if(action.equals("action.clearFriendInfoCache")){
			FriendInfoFetcher.clearCache();
		}
		else if(action.equals("action.setUnReadMessageCount")){
			unreadCount = intent.getIntExtra("messageCount", 0);
		}
		else if(action.equals("action.deleteUnReadMessageCount")){
			unreadCount -= intent.getIntExtra("messageCount", 0);
		}
		else if(action.equals("action.cleanNotification")){
			notifications.clear();
		}
		else if(action.equals("action.showNotification")){
			String toast = intent.getStringExtra("notificationToast");
			String title = intent.getStringExtra("notificationTitle");
			String content = intent.getStringExtra("notificationContent");
			AppUtils.showMessageNotification(this, toast, title, content, false);
		}
		return START_STICKY;
	}

	public boolean isCurrentActionSet() {
		return !TextUtils.isEmpty(currentAction);
	}

	private void sendMessages(String packetID, String toUser, String msgText, String nickName,
			List<String> needMultiSendUserList) {
		if (needMultiSendUserList == null || needMultiSendUserList.isEmpty()) {
			if (ConnectionManager.isOnline() && !TextUtils.isEmpty(toUser)
					&& !TextUtils.isEmpty(msgText)) {
				try {
					Chat chat = ConnectionManager.getConnection(this).getChatManager()
							.createChat(toUser, null);
					Message message = new Message();
					message.setBody(msgText);
					if(!TextUtils.isEmpty(packetID)){
						message.setPacketID(packetID);
					}
					if (!TextUtils.isEmpty(nickName)) {
						message.setProperty("fromNickName", nickName);
					}
					chat.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			for (String user : needMultiSendUserList) {
				if (ConnectionManager.isOnline() && !TextUtils.isEmpty(user)
						&& !TextUtils.isEmpty(msgText)) {
					try {
						Chat chat = ConnectionManager.getConnection(this).getChatManager()
								.createChat(user, null);
						Message message = new Message();
						message.setBody(msgText);
						message.setPacketID("groupBroadcast_" + AppUtils.generateUniqueId());
						if (!TextUtils.isEmpty(nickName)) {
							message.setProperty("fromNickName", nickName);
						}
						chat.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void setCurrentAction(String action){
		currentAction = action;
		if(!isCurrentActionSet()){
			LocationReporter.stop();
		}
	}

	private void initConnection(Intent intent){
		boolean serverConfigChanged = applyConnectionConfig(intent);
		
		String userName = intent.getStringExtra("userName");
		String lastUserName = ConnectionManager.getUserName();
		boolean accountChanged = TextUtils.isEmpty(lastUserName) || !lastUserName.equals(userName);
	
		LocationReporter.start(this.getApplicationContext(), currentAction);
		
		if (ConnectionManager.getConnection(LPApplicationLike.getContext()) == null
				|| serverConfigChanged
				|| accountChanged
				|| !ConnectionManager.isOnline()) {
			login(this, intent);
		}
		else {
			Intent loginIntent = new Intent("com.evsaza.bestface.im.login");
			loginIntent.putExtra("loginSucceed", true);
			sendBroadcast(loginIntent);
		}
	}
	
	private void login(Context context, Intent intent){
		String userName = intent.getStringExtra("userName");
		boolean needRegister = intent.getBooleanExtra("needRegister", false);
		boolean broadcastLoginResult = intent.getBooleanExtra("broadcastLoginResult", false);
		ConnectionManager.setAccount(userName, needRegister);
		ConnectionManager.openConnection(context, broadcastLoginResult);
	}

	private boolean applyConnectionConfig(Intent intent){
		String serverAddress = intent.getStringExtra("serverAddress");
		if (TextUtils.isEmpty(serverAddress))
			serverAddress = "203.0.113.10";
		int imServerPort = intent.getIntExtra("serverPort", 5222);
		long imPingInterval = intent.getLongExtra("pingInterval", HeartbeatConfig.getDefaultPingInterval());
		int imPingAckInterval = intent.getIntExtra("pingAckInterval", HeartbeatConfig.getDefaultPingAckInterval());
		String serverName = intent.getStringExtra("serverName");
		if (TextUtils.isEmpty(serverName))
			serverName = "im.example";
		String defaultPassword = intent.getStringExtra("defaultPassword");
		if (TextUtils.isEmpty(defaultPassword))
			defaultPassword = "DEFAULT_PASSWORD_PLACEHOLDER";

		boolean serverConfigChanged =
				TextUtils.isEmpty(ConnectionManager.serverHost)
				|| !ConnectionManager.serverHost.equals(serverAddress)  
				||  TextUtils.isEmpty(ConnectionManager.xmppServiceName)
				|| !ConnectionManager.xmppServiceName.equals(serverName)   
				||  TextUtils.isEmpty(ConnectionManager.defaultPassword)
				|| !ConnectionManager.defaultPassword.equals(defaultPassword)   
				|| ConnectionManager.serverPort != imServerPort;
		
		ConnectionManager.serverHost = serverAddress;
		ConnectionManager.serverPort = imServerPort;
		ConnectionManager.xmppServiceName = serverName;
		ConnectionManager.defaultPassword = defaultPassword;
		HeartbeatConfig.getInstance().setPingInterval(imPingInterval);
		HeartbeatConfig.getInstance().setPingAckInterval(imPingAckInterval);
		HeartbeatConfig.getInstance().setAppKey(ActivityLauncher.getAppKey());
		
		return serverConfigChanged;
	}
	
	private void restoreConnectionState() {
		SharedPreferences preferences = getSharedPreferences("imState", MODE_PRIVATE | MODE_MULTI_PROCESS);
		ConnectionManager.serverHost = preferences.getString("imServerAddress", "203.0.113.10");
		ConnectionManager.serverPort = preferences.getInt("imServerPort", 5222);
		ConnectionManager.xmppServiceName = preferences.getString("imServerName", "im.example");
		ConnectionManager.defaultPassword = CipherUtil.decrypt(getApplicationContext(), preferences.getString("imDefaultPassword", "DEFAULT_PASSWORD_PLACEHOLDER"));
		long imPingInterval = preferences.getLong("imPingInterval", HeartbeatConfig.getDefaultPingInterval());
		int imPingAckInterval = preferences.getInt("imPingAckInterval", HeartbeatConfig.getDefaultPingAckInterval());
		HeartbeatConfig.getInstance().setPingInterval(imPingInterval);
		HeartbeatConfig.getInstance().setPingAckInterval(imPingAckInterval);
		HeartbeatConfig.getInstance().setAppKey(ActivityLauncher.getAppKey());
	}
}
