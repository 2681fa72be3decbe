/*
 * Converts an optional color string to a Compose Color, falling back to the given default.
 */
package valbevik

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

@Composable
fun String?.toComposeColor(default: Color): Color {
    return try {
        // A null string uses the default, and a string parseColor rejects throws and is caught
        // below.
        Color(this?.let { android.graphics.Color.parseColor(it) } ?: default.toAndroidColor())
    } catch (e: Exception) {
        default
    }
}

fun Color.toAndroidColor(): Int = this.toArgb()
