/*
 * Builds a command holding a list or page type; executing it opens the tag management fragment on
 * an activity.
 */
package reimbursement.tag.ui

import android.app.Activity
import command.CarrierUtilCommandType

/** 打开报销标签管理页（[ReimbursementTagManageFragment]）的命令 */
object CarrierUtil {

    fun newUserCommand(type: CarrierUtilCommandType = CarrierUtilCommandType.LIST): TagManageCommand =
        TagManageCommand(type)
}

class TagManageCommand(private val type: CarrierUtilCommandType) {

    /** 在 [activity] 上弹出标签管理页 */
    fun execute(activity: Activity?) {
        // A null activity means nothing is shown.
        activity ?: return
        // The command type's page value decides which page the fragment opens on.
        ReimbursementTagManageFragment.create(type.page).showFromActivity(activity)
    }
}
