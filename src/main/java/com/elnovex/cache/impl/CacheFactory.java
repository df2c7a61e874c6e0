/*
 * Maps a cache type code to an implementation: CACHE_NEEDED_BLOCKS yields null, and any other
 * value yields a new FullCache.
 */
package com.elnovex.cache.impl;

import com.elnovex.cache.Cache;

public class CacheFactory {
	public static final int CACHE_ALL = 0;
	public static final int CACHE_NEEDED_BLOCKS = 1;

	public static Cache getInstance(int type) {
		Cache result;
		switch (type) {
		case CACHE_NEEDED_BLOCKS:
			result = null;
			break;
		default:
			result = new FullCache();
		}

		return result;
	}
}
