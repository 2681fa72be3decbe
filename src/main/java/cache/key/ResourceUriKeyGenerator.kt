package cache.key

import android.net.Uri
import settings.SettingItemsKt
import util.getNightMode

/**
 * Generate keys for caching [Uri]s with the 'android.resource' scheme.
 * To make sure that caches are cleared when UI mode (e.g., night mode) changes, these keys include the UI mode bits of [Configuration].
 */
class ResourceUriKeyGenerator : CacheKeyGenerator<Uri> {

    override fun generateKey(data: Uri, options: SettingItemsKt): String? {
        return if (data.scheme == "android.resource") {
            "$data-${getNightMode(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
    }
}
