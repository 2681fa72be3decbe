package processdialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.reimbursement.RuleBean
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Red5
import ui.theme.Rounded8dp
import ui.theme.White

/**
 * 报销单审批流程弹窗（只读）：依次列出流程的每个节点、节点的审批人和审批状态。
 */
class ProcessDialogFragment : ProcessDialogBase() {

    private var rules: List<RuleBean> = emptyList()

    companion object {
        fun create(rules: List<RuleBean>): ProcessDialogFragment =
            ProcessDialogFragment().apply { this.rules = rules }
    }

    fun showIn(activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "process_dialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProcessContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @Composable
    fun ProcessContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .padding(bottom = 16.dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(52.dp)) {
                Text(
                    text = "审批流程",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium
                )
            }
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(rules) { rule ->
                    RuleRow(rule)
                }
            }
        }
    }

    @Composable
    private fun RuleRow(rule: RuleBean) {
        // 审批状态：1 待审批，2 已通过，10 退回，其余为未开始
        val (statusText, statusColor) = when (rule.work_flow?.check_status) {
            1 -> "待审批" to Blue1
            2 -> "已通过" to Black2
            10 -> "已退回" to Red5
            else -> "未开始" to Black3
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = rule.action?.name ?: "核对/审批",
                    color = Black1,
                    fontSize = 15.fpSp
                )
                Text(
                    text = rule.field_values?.staffs?.joinToString("/") { it.name ?: "" } ?: "",
                    color = Black3,
                    fontSize = 12.fpSp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(text = statusText, color = statusColor, fontSize = 13.fpSp)
        }
    }
}
