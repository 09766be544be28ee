/*
 * Supplies ListCache with new entries whose item list starts out null.
 */
package com.evsaza.bestface.recommendgoods.cache;

final class DefaultCacheFactory implements ListCache.CacheFactory {

	@Override
	public <T> ListCache.CacheEntry<T> create(Class<T> key) {
		return new ListCache.CacheEntry<T>();
	}
}
