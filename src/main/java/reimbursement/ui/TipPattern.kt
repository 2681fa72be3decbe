/*
 * Six rotating tips, each with a title and a message; randomPattern picks one with equal odds.
 */
package reimbursement.ui

import kotlin.random.Random

enum class TipPattern(val title: String, val content: String) {
    PATTERN1("Tips", "小贴士：点击上方“归类”行尾的展开字样，就能查看发票和附单"),
    PATTERN2("Tips: 逐项查看", "点击表格行尾的展开字样，就能查看对应的发票和附单细节"),
    PATTERN3("Tips: 财务审核", "点击【更多】→【提交财务】，财务或助理就可以帮您核对/审核/打印"),
    PATTERN4("Tips: 报销完成", "收到报销款后，您可点【更多】→【标记已报销】，完成本次报销"),
    PATTERN5("Tips: 修改名称", "你可将左上角的报销集名称修改的更好理解，如: 长沙出差"),
    PATTERN6("Tips: 追加发票", "你可以在列表页将需要的消费记录勾选后，追加到已有报销集")
    ;

    companion object {
        fun randomPattern(): TipPattern {
            // The upper bound 6 is exclusive, giving indices 0 to 5 for the six entries. A new
            // entry stays unreachable unless this bound is raised.
            return TipPattern.values()[Random.nextInt(0, 6)]
        }
    }
}
