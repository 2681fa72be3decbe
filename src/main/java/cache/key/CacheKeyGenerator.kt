package cache.key

import coil.request.Options

/**
 * Generate keys for caching images.
 * Default implementations: [FileCacheKeyGenerator], [ResourceUriKeyGenerator]
 */
interface CacheKeyGenerator<T> {
    /**
     * Implementations may return null; the File implementation never does.
     */
    fun generateKey(data: T, options: Options): String?
}
