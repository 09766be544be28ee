/*
 * Describes one set of server URLs with an id and a name, and holds a static, ordered list of
 * eight presets. The debug picker selects presets by index, and findById searches them by id. Id 0
 * carries no URLs. The manual environment the dialog builds uses id -1 and is never in the list.
 */
package com.evsaza.bestface.f;

import java.util.ArrayList;
import java.util.Iterator;

public class ServerEnv {
	public String mainServer;
	public String imageServer;
	public String resourceServer;
	public String offlineMsgServer;
	public String imFriendServer;
	public int id;
	public String name;
	
	/**
	 * Ids run 0 to 7 in list order, so for these presets a picker index equals the id.
	 */
	static ArrayList<ServerEnv> ENVIRONMENTS = new ArrayList<ServerEnv>();
	
	static {
		// 线上环境
		ENVIRONMENTS.add(new ServerEnv(0, "线上环境"));
		// 体验及测试环境
		ENVIRONMENTS.add(new ServerEnv(1, "cn测试环境", "http://www.alpha.example/assistant", "http://www.alpha.example", "http://cdn.alpha.example","http://203.0.113.10:8989","http://203.0.113.10:8182")); // cn测试环境
		ENVIRONMENTS.add(new ServerEnv(2, "beta测试环境", "http://www.beta.example/assistant", "http://www.beta.example", "http://cdn.alpha.example","http://203.0.113.11:8989","http://203.0.113.11:8182"));
		ENVIRONMENTS.add(new ServerEnv(3, "cs138测试环境", "http://cs138.alpha.example/assistant", "http://cs138.alpha.example", "http://cdn.alpha.example","http://203.0.113.12:8989","http://203.0.113.12:7778"));
		ENVIRONMENTS.add(new ServerEnv(4, "cs170测试环境", "http://cs170.alpha.example/assistant", "http://cs170.alpha.example", "http://cdn.alpha.example", "http://203.0.113.13:8989","http://203.0.113.13:7778"));
		ENVIRONMENTS.add(new ServerEnv(5, "cslp测试环境", "http://cslp.alpha.example/assistant", "http://cslp.alpha.example", "http://cdn.alpha.example", "http://203.0.113.14:8989","http://203.0.113.14:7778"));
		ENVIRONMENTS.add(new ServerEnv(6, "开发环境", "http://192.168.1.133:9080/assistant", "http://192.168.1.133:9080", "http://cdn.alpha.example", "http://203.0.113.15:9898","http://203.0.113.15:8182")); // 开发环境
		ENVIRONMENTS.add(new ServerEnv(7, "gamma测试环境", "http://www.gamma.example/assistant", "http://www.gamma.example", "http://cdn.alpha.example", "http://203.0.113.16:8989","http://203.0.113.16:8182"));
	
	}
	
	public ServerEnv(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Arguments come in the order main, resource, then image server. For example, the id-1 entry
	 * stores its cdn URL as imageServer and its site root as resourceServer.
	 */
	public ServerEnv(int id, String name, String mainServer,String resourceSever, String imageServer,
			String offlineMsgServer, String imFriendServer) {
		this.id = id;
		this.name = name;
		this.mainServer = mainServer;
		this.resourceServer = resourceSever;
		this.imageServer = imageServer;
		this.offlineMsgServer = offlineMsgServer;
		this.imFriendServer = imFriendServer;
	}
	
	/**
	 * Linear search that returns the first entry with this id, or null when none matches (e.g.
	 * -1).
	 */
	public static ServerEnv findById(int id) {
		Iterator<ServerEnv> iterator = ENVIRONMENTS.iterator();
		while (iterator.hasNext()) {
			ServerEnv e = iterator.next();
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}
	

	
	@Override
	public String toString() {
		// Manual environments have an empty name, so their main server URL is shown instead.
		return this.id == -1 ? this.mainServer : this.name;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to 7.
	 */
	public static ServerEnv getByIndex(int index) {
		return ENVIRONMENTS.get(index);
	}
}
