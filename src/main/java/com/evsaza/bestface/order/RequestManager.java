/*
 * Tracks in-flight Volley requests keyed by URL so that at most one request per key is live. add
 * cancels any earlier request under the same key before replacing it, and the other methods
 * cancel, drop or test entries by key.
 */
package com.evsaza.bestface.order;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;

public class RequestManager {
	HashMap<String, Request<?>> requests = new HashMap<String, Request<?>>();
	
	public static RequestManager create() {
		return new RequestManager();
	}
	
	private RequestManager() {
		requests = new HashMap<String, Request<?>>();
	}
	
	public void add(String url, Request<?> request) {
		cancel(url);
		requests.put(url, request);
	}
	
	/**
	 * This only cancels. The entry stays, so contains still reports the key until remove or
	 * cancelRequest is called.
	 */
	public void cancel(String url) {
		Request<?> task = requests.get(url);
		if(task != null) {
			if(!task.isCanceled()) {
				task.cancel();
			}
		}
	}
	
	/**
	 * Cancels the request under this key and drops the entry, so the key is free again.
	 */
	public void cancelRequest(String url) {
		cancel(url);
		requests.remove(url);
	}
	
	public Request<?> remove(String url) {
		return requests.remove(url);
	}
	
	public boolean contains(String url) {
		return requests.containsKey(url);
	}
	
	/**
	 * cancel only reads the map, so the loop never modifies it mid-iteration; entries are cleared
	 * only after every request has been cancelled.
	 */
	public void cancelAll() {
		for(Map.Entry<String, Request<?>> entry : requests.entrySet()) {
			cancel(entry.getKey());
		}
		requests.clear();
	}

}
