/*
 * A no-argument callback that opens an image document picker, with the chosen files going to the
 * activity's shared file picker launcher.
 */
package com.nortator.fapiaohezi

import app.videopreview.ImagePicker

class ImportFapiaoAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        openImport()
    }

    // 导入文件
    fun openImport() {
        ImagePicker.pickImageDocuments(activity, activity.filePickerLauncher)
    }
}
