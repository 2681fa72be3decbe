/*
 * Starts a camera import, first setting talveLioViewModel's import mode to IMPORT_FAPIAO and only
 * then opening the camera.
 */
package com.nortator.fapiaohezi

import app.fapiao.detail.ImportTipType

class ImportFapiaoAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        importFapiao()
    }

    private fun importFapiao() {
        activity.talveLioViewModel.setImportMode(ImportTipType.IMPORT_FAPIAO)
        activity.openCameraImport()
    }
}
