/*
 * Keeps one list per class in a concurrent map held by a static singleton, keyed by the class's
 * name. put stores or replaces the list for a class, creating the entry through the factory the
 * first time. take hands the list back and removes the entry, so each stored list can be taken
 * once.
 */
package com.evsaza.bestface.recommendgoods.cache;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.evsaza.utils.LogUtils;

public class ListCache {

	public interface CacheFactory {
		<T> CacheEntry<T> create(Class<T> key);
	}

	public static class CacheEntry<T> {

		ArrayList<T> items;

		public void setItems(ArrayList<T> items) {
			this.items = items;
		}

		public ArrayList<T> getItems() {
			return items;
		}

		public void clear() {
			if (items != null && !items.isEmpty()) {
				items.clear();
			}
			items = null;
		}
	}

	private ListCache() {

	}
	private static ListCache instance = new ListCache();

	private static CacheFactory factory = new DefaultCacheFactory();
	Map<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();

	public static <T> void put(Class<T> key, ArrayList<T> data) {
		checkKey(key);
		String name = key.getName();
		CacheEntry e = instance.entries.get(name);
		if (e == null) {
			e = factory.create(key);
		} else if (e.getItems() != data) {
			e.clear();
		}
		e.setItems(data);
		instance.entries.put(name, e);
	}

	private static void checkKey(Class key) {
		if (key == null) {
			LogUtils.log(ListCache.class, "class key is null!");
		}
	}

	// Returns the cached list and removes it from the cache
	public static <T> ArrayList<T> take(Class<T> key) {
		checkKey(key);
		CacheEntry entry;
		String name = key.getName();
		entry = instance.entries.get(name);
		if (entry == null) {
			return null;
		} else {
			// A second take for the same class returns null until put is called again.
			instance.entries.remove(name);
			return entry.getItems();
		}
	}

}
