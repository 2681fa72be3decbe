package talvelio

import androidx.compose.ui.graphics.Color as ColorBox

data class FapiaoValidateButtonColors(
    val textColor: ColorBox,
    val fillColor: ColorBox,
    val iconRes: Int
)
