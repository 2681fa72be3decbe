package com.nortator.fapiaohezi

import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker

class ImportFapiaoAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        openImport()
    }

    // 导入文件
    fun openImport() {
        ImagePicker.pickImageDocuments(activity, activity.filePickerLauncher)
    }

    // 拍照导入发票
    private fun importFapiao() {
        activity.talveLioViewModel.importMode = ImportTipType.IMPORT_FAPIAO
        activity.openCameraImport()
    }
}
