/*
 * One lazily created, process-wide instance holds both mutable header texts, so a change made
 * through getInstance is seen by every later reader.
 */
package reimbursementmodel

/**
 * 报销单详情底部菜单头部（报销中状态）显示的文字。
 */
class ReimbursementStore private constructor() {

    // 状态标题
    var title: String = "报销中"

    // 状态说明
    var content: String = "报销完成后请标记为已报销"

    companion object {
        private val store by lazy { ReimbursementStore() }

        fun getInstance(): ReimbursementStore = store
    }
}
