/*
 * Entry points into the reimbursement flow. Each has a numeric source code, a SelectionMode and a
 * needSwitch flag.
 */
package reimbursement.ui

import talvelio.SelectionMode

enum class ReimbursementEntry(val source: Int,
                              val selectMode: SelectionMode,
                              val needSwitch: Boolean) {
    CREATE_REIMBURSEMENT(0, SelectionMode.MULTI, false),
    ADD_TO_REIMBURSEMENT(1, SelectionMode.MULTI, false),
    /**
     * The only entry that uses single selection and has needSwitch set.
     */
    ADD_TO_FAPIAO(2, SelectionMode.SINGLE, true),
    PDF_REIMBURSEMENT(3, SelectionMode.MULTI, false);
}
