/*
 * Starts a remote import of a received URL on the activity's import ViewModel.
 */
package com.nortator.fapiaohezi.talvelio

import app.fapiao.detail.ImportMethod

class ImportRemoteUrlCallback(
    private val activity: TalveLioActivity,
    private val tempFileName: String
) : Function1<String, Unit> {
    override fun invoke(url: String) = with(activity) {
        // Tags each import with the ADD_PHONE_FOLDER type id and the temp file name fixed at
        // construction.
        importLogViewModel.importFromUrl(
            url = url,
            last = ImportMethod.ADD_PHONE_FOLDER.typeId,
            tempFileName = tempFileName
        )
    }
}
