package app.processdialog

import a1.Text
import androidx.compose.runtime.Composable
import c1.getValue
import c1.remember
import c1.y0_2
import c3.r_2
import com.nortator.fapiaohezi.reimbursement.RuleBean
import d3.dp
import i3.m_2
import java.util.concurrent.atomic.AtomicReference
import ui.theme.rounded4dp
import app.util2.FPText
import app.util2.fpSp
import n0.AnimatedVisibility
import o0.animateFloatAsState
import o2.painterResource
import p0.Image
import p0.background
import p0.border
import q1.b_2
import q1.k_2
import s0.Box
import s0.Column
import s0.height
import s0.j
import s0.padding
import s0.size
import s1.rotate
import w2.b0_2
import x0.CircleShape

/**
 * 报销规则行的约束布局内容：步骤标记、连接线、标题、状态、箭头、名称、通知及可展开的备注
 */
class ReimbursementRuleRowContent(
  private val scope: m_2,
  private val onHelpersChanged: () -> Unit,
  private val type: AtomicReference<Int?>,
  private val config: ProcessDetailConfigBean,
  private val rule: RuleBean,
  private val expanded: y0_2<Boolean>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // 记录辅助约束的哈希值，内容变化后需要通知刷新
    val helpersHashCode = scope.f()
    scope.g()
    val refs = scope.k()
    val stepRef = refs.a()
    val lineRef = refs.f()
    val titleRef = refs.g()
    val statusRef = refs.h()
    val arrowRef = refs.i()
    val nameRef = refs.j()
    val noticeRef = refs.k()
    val remarkRef = refs.l()
    with(scope) {
      if (type.get() == 2) {
        Image(
          painterResource(2131231001),
          null,
          k_2.i(stepRef, CaptionConstraints).size(16.dp),
        )
      } else {
        Box(
          modifier = k_2.i(stepRef, ValueConstraints).size(16.dp)
            .border(1.dp, config.stepBorderColor, CircleShape),
          contentAlignment = b_2.e(),
        ) {
          FPText(
            config.stepText,
            k_2.size(12.dp).background(config.stepBgColor, CircleShape),
            config.stepTextColor,
            8.fpSp,
            fontWeight = b0_2.e(),
            alignment = b_2.e(),
          )
        }
      }

      // 非结束节点显示连接线
      if (rule.action?.is_end != 1) {
        Box(
          k_2.i(lineRef, remember(stepRef) { FooterGroupConstraints(stepRef) })
            .size(1.dp, 24.dp)
            .background(config.lineColor),
        )
      }

      // 显示节点标题文本
      Text(
        config.titleText,
        k_2.i(titleRef, remember(stepRef) { StartConstraint(stepRef) }),
        config.titleColor,
        16.fpSp,
      )

      // 状态标签
      FPText(
        config.statusText,
        k_2.i(statusRef, ConditionalTopConstraint(config, arrowRef, stepRef))
          .height(21.dp)
          .border(1.dp, config.statusBorderColor, rounded4dp)
          .background(config.statusBgColor, rounded4dp)
          .padding(start = 6.dp, end = 6.dp),
        config.statusTextColor,
        12.fpSp,
        alignment = b_2.e(),
      )

      if (config.enableRightArrow) {
        // 动画化箭头旋转
        val animatedRotation by animateFloatAsState(
          if (expanded.value) 90f else 0f,
          label = "right_arrow",
        )

        Image(
          painterResource(2131231207),
          null,
          // 根据展开状态进行动画化旋转
          k_2.i(arrowRef, remember(statusRef) { TopAnchorConstraint(statusRef) }).rotate(animatedRotation),
        )
      }

      Text(
        config.nameText,
        k_2.i(nameRef, remember(titleRef, noticeRef) { ChainConstraint(titleRef, noticeRef) })
          .padding(end = 3.dp),
        config.nameTextColor,
        12.fpSp,
        overflow = r_2.b(),
        maxLines = 1,
      )
      Text(
        config.noticeText,
        k_2.i(noticeRef, remember(nameRef) { EndAnchorConstraint(nameRef) }),
        config.noticeColor,
        12.fpSp,
      )
      if (config.enableRemark) {
        Column(
          k_2.i(remarkRef, remember(stepRef, nameRef) { LabelLayoutConstraints(stepRef, nameRef) }),
        ) {
          AnimatedVisibility(
            expanded.value,
            k_2.j(),
            n0.j(),
            n0.r(),
            content = AnimatedItemLabel(config),
          )
        }
      }
    }
    if (scope.f() != helpersHashCode) {
      onHelpersChanged()
    }
  }
}
