/*
 * Defines two expense kinds; their ordinals follow declaration order, FAPIAO 0.
 */
package excel.dialog

enum class ExpenseType { FAPIAO, REIMBURSEMENT }
