/*
 * A no-argument callback that opens a PDF picker, with the result going to the activity's shared
 * file picker launcher.
 */
package com.nortator.fapiaohezi

import app.videopreview.ImagePicker

class ExportFapiaoAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        openExport()
    }

    // 导出文件
    fun openExport() {
        ImagePicker.pickPdfDocuments(activity, activity.filePickerLauncher)
    }
}
