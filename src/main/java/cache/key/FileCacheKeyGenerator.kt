package cache.key

import java.io.File
import coil.request.Options as SettingItemsKt

/** Generate a cache key for [File]s. */
class FileCacheKeyGenerator(private val addLastModifiedToFileCacheKey: Boolean) : CacheKeyGenerator<File> {

    override fun generateKey(data: File, options: SettingItemsKt): String {
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
