/*
 * Lists reimbursement operations, each carrying a sequential Int type code from 0 to 8.
 */
package reimbursement.ui

enum class ReimbursementAction(val type: Int) {
    CREATE(0),
    CANCEL(1),
    RENAME(2),
    MARK_AS_REIMBURSED(3),
    MARK_AS_IN_PROGRESS(4),
    DELETE_FAPIAO(5),
    INSERT_FAPIAO(6),
    MARK_AS_ARCHIVED(7),
    MODIFY_REAL_AMOUNT(8);

    companion object

}
