/*
 * Grouping modes with integer codes 1, 2, 3 and 5; no entry uses 4.
 */
package reimbursement.ui

enum class GroupingType(val type: Int) {
    IS_GROUP(1),
    ORDER_BY(2),
    GROUP_ORDER(3),
    CUSTOM_DATE(5)
}
