package com.evsaza.bestface.order;

import java.util.HashMap;
import java.util.Map;

import com.a.a.p;

/**
 * Tracks at most one request per URL key. Obtain instances through create().
 */
public class RequestManager {
	HashMap<String, p> requests = new HashMap<String, p>();
	
	public static RequestManager create() {
		return new RequestManager();
	}
	
	private RequestManager() {
		requests = new HashMap<String, p>();
	}
	
	/**
	 * A newer request for the same URL cancels the older one before replacing it in the map.
	 */
	public void add(String url, p request) {
		cancel(url);
		requests.put(url, request);
	}
	
	/**
	 * Leaves the entry in the map; call remove to drop it.
	 */
	public void cancel(String url) {
		p task = requests.get(url);
		if(task != null) {
			if(!task.i()) {
				task.h();
			}
		}
	}
	
	public p remove(String url) {
		return requests.remove(url);
	}
	
	public boolean contains(String url) {
		return requests.containsKey(url);
	}
	
	/**
	 * Cancels every tracked request, then empties the map.
	 */
	public void cancelAll() {
		for(Map.Entry<String, p> entry : requests.entrySet()) {
			cancel(entry.getKey());
		}
		requests.clear();
	}

}
