package cache.key

import android.net.Uri
import coil.request.Options
import android.content.res.Configuration

/**
 * Generate keys for caching [Uri]s with the 'android.resource' scheme.
 * To make sure that caches are cleared when UI mode (e.g., night mode) changes, these keys include the UI mode bits of [Configuration].
 */
class ResourceUriKeyGenerator : CacheKeyGenerator<Uri> {

    override fun generateKey(data: Uri, options: Options): String? {
        // Day and night resources get separate keys, e.g. suffix "-16" for day and "-32" for
        // night. Other schemes use the plain Uri string.
        return if (data.scheme == "android.resource") {
            "$data-${getNightMode(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
    }
}

/** 界面模式里的夜间模式位 */
private fun getNightMode(configuration: Configuration): Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
