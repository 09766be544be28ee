package com.evsaza.session;

/**
 * 当前登录会话。登录成功后 UserProfile2.setUserName2 把服务端返回的 jsessionid 写入这里，
 * HttpClient 以 Cookie "SESSION=" 和地址参数 ";jsessionid=" 把它带给服务端。
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	/**
	 * 当前会话ID，未登录时为 null。
	 */
	public static String getSession() {
		return instance.sessionId;
	}

	private volatile String sessionId;

	private SessionManager() {
	}

	/**
	 * 保存登录返回的会话ID（jsessionid）。
	 */
	public void setUserName(String sessionId) {
		this.sessionId = sessionId;
	}
}
