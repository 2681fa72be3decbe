/*
 * Error callback that ignores the error and only clears the shared picked-files slot.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.login.Error
import app.fapiao.detail.AppConfig

/** 错误回调 */
internal object PickedFilesErrorLambda : (Error) -> Unit {
    override fun invoke(it: Error) {
        AppConfig.pickedFiles = null
    }
}
