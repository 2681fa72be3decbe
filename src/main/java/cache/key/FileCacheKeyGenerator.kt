/*
 * Builds image cache keys for files from their path, optionally followed by ":" and the
 * last-modified time, so a changed file gets a new key.
 */
package cache.key

import java.io.File
import coil.request.Options

/** Generate a cache key for [File]s. */
class FileCacheKeyGenerator(private val addLastModifiedToFileCacheKey: Boolean) : CacheKeyGenerator<File> {

    override fun generateKey(data: File, options: Options): String {
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
