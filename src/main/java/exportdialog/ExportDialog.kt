/*
 * Thin wrapper over InsertReimbursementFragment: newInstance builds the fragment from the invoice
 * ids, setOnExport forwards the callback to setConfirmAction, and show displays the fragment.
 * setOnExport returns the same wrapper, so calls can be chained.
 */
package exportdialog

import androidx.fragment.app.FragmentActivity
import ui.InsertReimbursementFragment

/**
 * 把选中的发票加入已有的报销单：选好报销单后回调 (报销单 id, 发票 id 列表)（即 ui.InsertReimbursementFragment）
 */
class ExportDialog private constructor(private val fragment: InsertReimbursementFragment) {

    companion object {
        fun newInstance(fapiaoIdList: ArrayList<Long>): ExportDialog =
            ExportDialog(InsertReimbursementFragment.newInstance(fapiaoIdList))
    }

    fun setOnExport(action: (Long, ArrayList<Long>) -> Unit): ExportDialog {
        fragment.setConfirmAction(action)
        return this
    }

    fun show(activity: FragmentActivity) = fragment.showDialog(activity)
}
