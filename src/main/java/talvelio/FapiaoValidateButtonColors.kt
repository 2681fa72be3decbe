package talvelio

import v1.ColorBox

data class FapiaoValidateButtonColors(
    val textColor: ColorBox,
    val fillColor: ColorBox,
    val iconRes: Int
)
