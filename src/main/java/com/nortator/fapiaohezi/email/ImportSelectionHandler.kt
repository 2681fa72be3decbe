/*
 * Runs once the user has chosen folders: it shows a loading dialog and imports the held fapiao
 * into only the first selected id.
 */
package com.nortator.fapiaohezi.email

import com.nortator.fapiaohezi.network.response.FapiaoBean

import common.showLoadingDialog

import util.orZero

/**
 * 选择票夹后的处理：以第一个选中的 id 导入当前发票，导入前将 force_mode 置为 0。
 */
class ImportSelectionHandler(
    val activity: EmailAttachmentActivity,
    val fapiao: FapiaoBean
) : (ArrayList<Long>) -> Unit {

    override fun invoke(selectedIds: ArrayList<Long>) {
        activity.showLoadingDialog()
        // apply changes the passed bean itself, so force_mode stays 0 on that instance after the
        // call.
        activity.viewModel.importFapiao(selectedIds.firstOrNull().orZero(), fapiao.apply { force_mode = 0 })
    }
}
