/*
 * Parses nullable color strings into an Android color int or a Compose Color, reordering #RRGGBBAA
 * to #AARRGGBB first; null or unparseable input yields null.
 */
package app.util2

import androidx.compose.ui.graphics.Color

public fun String?.formattedColor(): Int? {
    return if (this == null) {
        null
    } else {
        kotlin.runCatching {
            var colorString: String = this
            // Moves a trailing alpha (#RRGGBBAA) to the front (#AARRGGBB)
            if (colorString.length == 9) {
                // For "#11223344", substring(7) gives "44" and substring(1, 7) gives "112233",
                // producing "#44112233".
                colorString = "#${colorString.substring(7)}${colorString.substring(1, 7)}"
            }
            // parseColor throws on malformed text, and runCatching turns that failure into a null
            // result.
            android.graphics.Color.parseColor(colorString)
        }.onSuccess {
            // The labeled return exits the whole function, so getOrNull is only a fallback.
            return@formattedColor it
        }.onFailure {
            return@formattedColor null
        }.getOrNull()
    }
}

public fun String?.formattedComposeColor(): Color? {
    return if (this == null) {
        null
    } else {
        kotlin.runCatching {
            var colorString: String = this
            // Moves a trailing alpha (#RRGGBBAA) to the front (#AARRGGBB)
            if (colorString.length == 9) {
                colorString = "#${colorString.substring(7)}${colorString.substring(1, 7)}"
            }
            // Same parsing as formattedColor, but the ARGB int is wrapped in a Compose Color.
            Color(color = android.graphics.Color.parseColor(colorString))
        }.onSuccess {
            return@formattedComposeColor it
        }.onFailure {
            return@formattedComposeColor null
        }.getOrNull()
    }
}

// reimb: for reimbursement.ui.ReimbursementCardContent（以参数传入颜色串）
@JvmName("formattedComposeColorOf")
fun formattedComposeColor(color: String?): Color? = color.formattedComposeColor()
