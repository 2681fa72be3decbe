/*
 * Two selection modes, each with an Int code and a label string.
 */
package reimbursement.ui

enum class SelectMode(val mode: Int, val desc: String) {
    NORMAL(0, "多选"),
    MULTI_SELECT(1, "取消选择")
}
