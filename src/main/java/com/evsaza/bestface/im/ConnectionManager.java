/*
 * Owns the single app-wide XMPP connection and the listeners attached to it, all as static state
 * shared with ConnectRunnable, DisconnectRunnable and ConnectionEventListener. openConnection
 * queues a ConnectRunnable, which builds a connection from createConfiguration and connects it.
 * Smack then calls ConnectionCreatedListener, which attaches packet listeners through
 * registerListeners, optionally registers the account, logs in with the name stored by setAccount,
 * and attaches ConnectionEventListener. disconnect drops the connection and resets ConnectionState
 * times and session. setAccount has to run before openConnection for a login to happen.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.text.TextUtils;

import com.im.state.ConnectionState;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.listener.FriendPacketListener;
import com.evsaza.bestface.im.listener.MessageOutInterceptor;
import com.evsaza.bestface.im.listener.MessagePullListener;
import com.evsaza.bestface.im.listener.MessageReceiveListener;
import com.evsaza.bestface.im.listener.TokenPacketListener;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.UserConnectionCreationListener;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Friend;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Notify;
import org.jivesoftware.smack.packet.Token;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

@SuppressWarnings("deprecation")
public class ConnectionManager {

	/**
	 * Public and mutable; createConfiguration reads these each time a connection is built and
	 * falls back to the same literals when host or service name is empty or the port is 0.
	 */
	public static String serverHost = "203.0.113.10";

	public static int serverPort = 5222;

	public static String xmppServiceName = "im.example";
	
	/**
	 * Used as the password for both registration and login in ConnectionCreatedListener, with the
	 * literal as fallback when empty.
	 */
	public static String defaultPassword = "YOUR_IM_PASSWORD";
	
	public static String password = "";

	/**
	 * Created by ConnectRunnable on the executor thread and set to null by disconnect; stays null
	 * until the next attempt.
	 */
	public static UserXMPPConnection connection;
	public static boolean sdkInitialized = false;
	private static String userName;
	/**
	 * The listener fields below keep the current instances so registerListeners can remove the old
	 * one before adding a new one, avoiding duplicate delivery on a reused connection.
	 */
	private static MessageOutInterceptor messageInterceptor;
	public static MessageReceiveListener messageListener;
	private static MessagePullListener notifyListener;
	private static FriendPacketListener friendListener;
	private static TokenPacketListener tokenListener;
	/**
	 * When true, ConnectionCreatedListener tries to register the account before logging in.
	 */
	private static boolean registerOnConnect;
	/**
	 * A single thread runs connection attempts one at a time in submission order.
	 */
	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();

	static {
		// Enables Smack's packet debugging for connections created after this class loads.
		XMPPConnection.DEBUG_ENABLED = true;

		// The app's own packets arrive as IQs; their providers must be in place before the first login
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider(Notify.ELEMENT, Notify.NAMESPACE, new Notify.Provider());
		pm.addIQProvider(Token.ELEMENT, Token.NAMESPACE, new Token.Provider());
		pm.addIQProvider("friend", Friend.NAMESPACE, new Friend.Provider());
		pm.addIQProvider("follower", Friend.NAMESPACE, new Friend.Provider());

		// Force-load ReconnectionManager so its static initializer runs
		try {
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Read by the next ConnectionCreatedListener callback; setAccount("", false) turns off both
	 * registration and login.
	 */
	public static void setAccount(String userName, boolean registerOnConnect) {
		ConnectionManager.userName = userName;
		ConnectionManager.registerOnConnect = registerOnConnect;
	}
	
	public static String getUserName() {
		return userName;
	}

	/**
	 * Returns at once; synchronized only covers queueing, the attempt itself runs on the executor
	 * thread.
	 */
	public synchronized static void openConnection(Context context,
			boolean notifyOnFailure) {
		executor.execute(new ConnectRunnable(context, notifyOnFailure));
	}

	/**
	 * Example: serverHost "" and serverPort 0 give the built-in host and port 5222. TLS is
	 * enabled, SASL is off so Smack uses its non-SASL login, and compression is off.
	 */
	static ConnectionConfiguration createConfiguration() {
		ConnectionConfiguration config = new ConnectionConfiguration(
				TextUtils.isEmpty(serverHost) ? "203.0.113.10" : serverHost,
				serverPort == 0 ? 5222 : serverPort,
				TextUtils.isEmpty(xmppServiceName) ? "im.example"
						: xmppServiceName);

		// No automatic presence; ConnectionEventListener sends it after a reconnect.
		config.setSendPresence(false);
		config.setReconnectionAllowed(true);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setSASLAuthenticationEnabled(false);
		config.setCompressionEnabled(false);
		return config;
	}

	/**
	 * The context is ignored; this returns the shared field, which may be null.
	 */
	public static XMPPConnection getConnection(Context context) {
		return connection;
	}

	/**
	 * Runs disconnect on a new thread so callers such as connection callbacks do not block;
	 * nothing happens when there is no connection.
	 */
	public static void disconnectAsync() {
		if (connection != null) {
			new Thread(new DisconnectRunnable()).start();
		}
	}

	/**
	 * Called by ConnectRunnable before each attempt and by DisconnectRunnable; with a null
	 * connection only the field and ConnectionState reset run.
	 */
	static void disconnect() {
		if (connection != null
				&& (connection.isConnected() || connection.isConnecting())) {
			connection.disconnect();
		}
		if (connection != null) {
			// Unbound even when not connected, pairing with initReconnectionManager in
			// ConnectRunnable.
			connection.unbindReconnectionManager();
		}
		connection = null;
		ConnectionState.getInstance().setConnectTime(0L);
		ConnectionState.getInstance().setLoginTime(0L);
		ConnectionState.getInstance().setSession(null);
	}

	public static boolean isOnline() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * Does nothing until a connection exists. Each of the five handlers replaces its previous
	 * instance, so repeated calls leave one of each. Message packets get both an outgoing
	 * interceptor and an incoming listener; Notify, Token and Friend packets depend on the IQ
	 * providers registered in the static block.
	 */
	public static void registerListeners(Context context) {
		if (getConnection(context) == null) {
			return;
		}

		if (messageInterceptor != null) {
			getConnection(context).removePacketInterceptor(messageInterceptor);
		}
		messageInterceptor = new MessageOutInterceptor(context, userName);
		getConnection(context).addPacketInterceptor(
				messageInterceptor,
				new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));

		if (messageListener != null) {
			getConnection(context).removePacketListener(messageListener);
		}
		messageListener = new MessageReceiveListener(context, userName);
		getConnection(context).addPacketListener(
				messageListener,
				new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));

		if (notifyListener != null) {
			getConnection(context).removePacketListener(notifyListener);
		}
		notifyListener = new MessagePullListener(context, userName);
		getConnection(context).addPacketListener(
				notifyListener,
				new PacketTypeFilter(org.jivesoftware.smack.packet.Notify.class));
		
		if (tokenListener != null) {
			getConnection(context).removePacketListener(tokenListener);
		}
		tokenListener = new TokenPacketListener(context);
		getConnection(context)
				.addPacketListener(tokenListener, new PacketTypeFilter(org.jivesoftware.smack.packet.Token.class));
		
		if (friendListener != null) {
			getConnection(context).removePacketListener(friendListener);
		}
		friendListener = new FriendPacketListener(context);
		getConnection(context)
				.addPacketListener(friendListener, new PacketTypeFilter(org.jivesoftware.smack.packet.Friend.class));

		ServiceDiscoveryManager sdm = new ServiceDiscoveryManager(
				getConnection(context));
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		sdm.addFeature("http://jabber.org/protocol/disco#item");
		sdm.addFeature("jabber:iq:privacy");
		sdm.addFeature("http://jabber.org/protocol/si");
		// In-band bytestreams only, matching the ibb providers added in registerProviders.
		FileTransferNegotiator.IBB_ONLY = true;
	}

	/**
	 * Adds the standard Smack IQ and extension providers for each element and namespace pair.
	 * ConnectRunnable calls it after every attempt, whether it succeeded or failed.
	 */
	static void registerProviders(ProviderManager pm) {
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());
		// Time and Version are loaded by class name; a failure is printed for Time and ignored for
		// Version, and the remaining providers are still added.
		try {
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		pm.addExtensionProvider("x", "jabber:x:conference",
				new GroupChatInvitation.Provider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new DiscoverItemsProvider());

		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new DiscoverInfoProvider());

		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());

		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());

		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());
		try {
			pm.addIQProvider("query", "jabber:iq:version", Class
					.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
		}

		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		pm.addExtensionProvider("offline",
				"http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());

		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

		pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());

		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
				new BytestreamsProvider());

		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());

		pm.addIQProvider("command", "http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider());
		// Error extensions for ad-hoc commands each get their own provider under the commands
		// namespace.
		pm.addExtensionProvider("malformed-action",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.MalformedActionError());
		pm.addExtensionProvider("bad-locale",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadLocaleError());
		pm.addExtensionProvider("bad-payload",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadPayloadError());
		pm.addExtensionProvider("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadSessionIDError());
		pm.addExtensionProvider("session-expired",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.SessionExpiredError());

		pm.addIQProvider("data", "http://jabber.org/protocol/ibb",
				new DataPacketProvider());
		pm.addIQProvider("open", "http://jabber.org/protocol/ibb",
				new OpenIQProvider());
		pm.addIQProvider("close", "http://jabber.org/protocol/ibb",
				new CloseIQProvider());
		pm.addExtensionProvider("data", "http://jabber.org/protocol/ibb",
				new DataPacketProvider());

	}

	/**
	 * Runs when Smack creates a connection during ConnectRunnable's connect. Listeners go on
	 * first, then optional registration, then login when a name is set. ConnectionEventListener is
	 * attached last, and only if the connection is still up.
	 */
	static class ConnectionCreatedListener implements
			UserConnectionCreationListener {

		@Override
		public void connectionCreated(Connection connection) {
			Context context = LPApplicationLike.getContext();
			registerListeners(context);
			try {
				if (registerOnConnect) {
					IQ iq = XmppChatHelper.register(
							LPApplicationLike.getContext(), userName,
							TextUtils.isEmpty(defaultPassword) ? "YOUR_IM_PASSWORD" : defaultPassword);
					// Saved as the current IM user whatever the registration result is; only the
					// log line differs.
					GlobalSettings.saveIMCurrUser(userName);
					if (iq.getType() == IQ.Type.RESULT) {
						Logger.log(getClass(), "注册聊天账号成功");
					} else if (iq.getType() == IQ.Type.ERROR) {
						Logger.log(getClass(), "注册聊天账号失败");
					}
				}
				// An empty name, e.g. after a conflict cleared it, leaves the connection
				// unauthenticated, so isOnline stays false.
				if (!TextUtils.isEmpty(userName)) {
					if (XmppChatHelper.login(LPApplicationLike.getContext(),
							userName, TextUtils.isEmpty(defaultPassword) ? "YOUR_IM_PASSWORD" : defaultPassword)) {
						GlobalSettings.saveIMCurrUser(userName);
					}
				}
			} catch (Exception e) {
				Logger.log(getClass(), "chat account register/login failed: " + e);
				e.printStackTrace();
			}
			ConnectionEventListener connectionEventListener = new ConnectionEventListener(
					this);
			if (ConnectionManager.connection != null
					&& ConnectionManager.connection.isConnected()) {
				// Existing listeners are removed first so exactly one ConnectionEventListener
				// handles this connection.
				ConnectionManager.connection.removeAllUserConnectionListener();
				ConnectionManager.connection
						.addConnectionListener(connectionEventListener);
			}
		}
	}
}
