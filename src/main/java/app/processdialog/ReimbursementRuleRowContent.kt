/*
 * Lays out one reimbursement rule row inside a caller's ConstraintLayout by creating eight
 * references and placing each element through a constraint object tied to neighbouring references.
 * Texts, colours and the arrow and remark switches come from config. The rule only decides whether
 * the connector line appears, and type picks the marker form. The shared expanded state drives
 * both the arrow's rotation and the remark's visibility, so one write to it updates both.
 */
package app.processdialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import com.nortator.fapiaohezi.reimbursement.RuleBean
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import java.util.concurrent.atomic.AtomicReference
import ui.theme.Rounded4dp
import app.util2.FPText
import app.util2.fpSp
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.shape.CircleShape

/**
 * 报销规则行的约束布局内容：步骤标记、连接线、标题、状态、箭头、名称、通知及可展开的备注
 */
class ReimbursementRuleRowContent(
  private val scope: ConstraintLayoutScope,
  private val type: AtomicReference<Int?>,
  private val config: ProcessDetailConfigBean,
  private val rule: RuleBean,
  private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // All eight references are created on every composition, even when the line, arrow or remark
    // is skipped, because constraints such as the status tag's still name them.
    val refs = scope.createRefs()
    val stepRef = refs.component1()
    val lineRef = refs.component2()
    val titleRef = refs.component3()
    val statusRef = refs.component4()
    val arrowRef = refs.component5()
    val nameRef = refs.component6()
    val noticeRef = refs.component7()
    val remarkRef = refs.component8()
    with(scope) {
      // type is read with get() during composition and is not Compose state, so a new value shows
      // only on a later recomposition; 2 draws the image marker, and any other value or null draws
      // the circle.
      if (type.get() == 2) {
        Image(
          painterResource(2131231001),
          null,
          Modifier.constrainAs(stepRef, CaptionConstraints).size(16.dp),
        )
      } else {
        Box(
          modifier = Modifier.constrainAs(stepRef, ValueConstraints).size(16.dp)
            .border(1.dp, config.stepBorderColor, CircleShape),
          contentAlignment = Alignment.Center,
        ) {
          // A 12.dp filled circle centred in the 16.dp bordered box leaves a 2.dp gap on each
          // side.
          FPText(
            config.stepText,
            Modifier.size(12.dp).background(config.stepBgColor, CircleShape),
            config.stepTextColor,
            8.fpSp,
            fontWeight = FontWeight.Medium,
            alignment = Alignment.Center,
          )
        }
      }

      // 非结束节点显示连接线
      if (rule.action?.is_end != 1) {
        // The line is drawn when action is null or is_end is not 1. Keying remember on stepRef
        // keeps one constraint object across recompositions until that reference changes.
        Box(
          Modifier.constrainAs(lineRef, remember(stepRef) { FooterGroupConstraints(stepRef) })
            .size(1.dp, 24.dp)
            .background(config.lineColor),
        )
      }

      // 显示节点标题文本
      Text(
        config.titleText,
        Modifier.constrainAs(titleRef, remember(stepRef) { StartConstraint(stepRef) }),
        config.titleColor,
        16.fpSp,
      )

      // 状态标签
      FPText(
        config.statusText,
        Modifier.constrainAs(statusRef, ConditionalTopConstraint(config, arrowRef, stepRef))
          .height(21.dp)
          .border(1.dp, config.statusBorderColor, Rounded4dp)
          .background(config.statusBgColor, Rounded4dp)
          .padding(start = 6.dp, end = 6.dp),
        config.statusTextColor,
        12.fpSp,
        alignment = Alignment.Center,
      )

      // expanded.value is read here, so each change recomposes the row and retargets the
      // animation: expanding turns the arrow from 0 to 90 degrees clockwise, and collapsing turns
      // it back.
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
          Modifier.constrainAs(arrowRef, remember(statusRef) { TopAnchorConstraint(statusRef) }).rotate(animatedRotation),
        )
      }

      // The name's constraint refers to noticeRef while the notice's refers back to nameRef, so
      // the two are positioned together.
      Text(
        config.nameText,
        Modifier.constrainAs(nameRef, remember(titleRef, noticeRef) { ChainConstraint(titleRef, noticeRef) })
          .padding(end = 3.dp),
        config.nameTextColor,
        12.fpSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      Text(
        config.noticeText,
        Modifier.constrainAs(noticeRef, remember(nameRef) { EndAnchorConstraint(nameRef) }),
        config.noticeColor,
        12.fpSp,
      )
      // AnimatedVisibility expands the label vertically when expanded becomes true and shrinks it
      // away when it becomes false.
      if (config.enableRemark) {
        Column(
          Modifier.constrainAs(remarkRef, remember(stepRef, nameRef) { LabelLayoutConstraints(stepRef, nameRef) }),
        ) {
          AnimatedVisibility(
            expanded.value,
            Modifier.fillMaxWidth(),
            expandVertically(),
            shrinkVertically(),
            content = { AnimatedItemLabel(config).invoke(this) },
          )
        }
      }
    }
  }
}
