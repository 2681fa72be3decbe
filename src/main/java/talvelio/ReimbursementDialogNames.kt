/*
 * Aliases the alert dialog and adds a newInstance that passes the id list straight to create.
 */
package talvelio

/** 批量标为已报销 */
typealias MarkAsReimbursedDialog = MarkAsReimbursedAlertDialog

fun MarkAsReimbursedAlertDialog.Companion.newInstance(reimIdList: List<Long>): MarkAsReimbursedAlertDialog =
    create(reimIdList)
