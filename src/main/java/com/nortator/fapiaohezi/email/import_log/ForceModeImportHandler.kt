/*
 * A callback that takes a list of ids, shows a loading indicator, then appends the held bean to
 * the view model as an email import.
 */
package com.nortator.fapiaohezi.email.import_log

import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero
import java.util.ArrayList

/**
 * 强制导入 callback
 */
internal class ForceModeImportHandler(private val activity: ImportLogAttachmentActivity, private val bean: FapiaoBean, private val duplicate: Boolean) : (ArrayList<Long>) -> Unit {
    override fun invoke(ids: ArrayList<Long>) {
        ActivityLoadingHelper.showLoading(activity)
        activity.viewModel.apply {
            // Only the first id is used, with orZero applied because the list may be empty.
            appendFapiao(
                ids.firstOrNull().orZero(),
                typeId = ImportMethod.EMAIL_IMPORT.typeId,
                fapiao = bean.apply {
                    // apply changes the caller's bean in place, so it keeps force_mode 0 and the
                    // duplicate_force value (1 or 0) after this call.
                    force_mode = 0
                    duplicate_force = if (duplicate) 1 else 0
                }
            )
        }
    }
}
