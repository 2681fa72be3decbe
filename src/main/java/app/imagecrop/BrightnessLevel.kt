/*
 * Pairs each brightness option with an integer type code, a brightness offset and a drawable icon.
 */
package app.imagecrop

import com.nortator.fapiaohezi.R

enum class BrightnessLevel(val type: Int, val brightness: Float, val icon: Int) {
    NORMAL(0, -20f, R.drawable.zdc_brightness),
    BRIGHT_A(1, 30f, R.drawable.zdc_brightness_a),
    BRIGHT_B(2, 20f, R.drawable.zdc_brightness_b),
    BRIGHT_C(3, 20f, R.drawable.zdc_brightness_c);
}
