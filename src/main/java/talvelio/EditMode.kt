/*
 * Lists four edit states as plain constants, with no properties or behavior.
 */
package talvelio

enum class EditMode {
	NORMAL,
	EDIT_FAPIAO,
	EDIT_REIMBURSEMENT,
	NONE,
}
