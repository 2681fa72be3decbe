/*
 * Groups a button's text color, fill color and icon integer as one value.
 */
package talvelio

import androidx.compose.ui.graphics.Color

data class FapiaoValidateButtonColors(
    val textColor: Color,
    val fillColor: Color,
    val iconRes: Int
)
