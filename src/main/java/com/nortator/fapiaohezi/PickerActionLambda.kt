/*
 * Callback that calls ImagePicker.scanQrCode with the main activity, then sets the given flag to
 * false.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.MutableState
import app.videopreview.ImagePicker

/** 调用 ImagePicker 后关闭开关 */
internal class PickerActionLambda(
    private val activity: MainActivity,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ImagePicker.scanQrCode(activity)
        MainActivity.setBooleanState(flag, false)
    }
}
