package cache.key

import java.io.File
import settings.SettingItemsKt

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
