/*
 * Constraint blocks for one audit row in a Compose ConstraintLayout; each class is a function on
 * ConstrainScope that can be passed to constrainAs. The icon sits 16dp from the parent's start and
 * top, and the status line hangs 4dp below it, centered. The title starts 8dp after the icon and
 * is centered on it. The arrow sits 16dp from the parent's end, centered on the title, and the
 * staff summary aligns with the title's start 8dp below it. The later blocks take earlier items'
 * references, so those references must exist first.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 核对/审批行（AuditStatusContent）的约束：左侧状态图标，其下连接线，右侧标题、箭头，标题下为审批人概要

/** 状态图标（流程已走完 / 退回 / 进行中 / 未开始）：左上角 */
open class AuditIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 16.dp)
            top.linkTo(parent.top, 16.dp)
        }
    }
}

/**
 * None of the four status objects overrides invoke, so every status icon gets the same placement;
 * they differ only in type.
 */
object PassedIconConstraints : AuditIconConstraints()

object RejectedIconConstraints : AuditIconConstraints()

object ProgressIconConstraints : AuditIconConstraints()

object PendingIconConstraints : AuditIconConstraints()

/** 图标下方的连接线 */
class StatusLineConstraints(private val iconRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerHorizontallyTo(iconRef)
            top.linkTo(iconRef.bottom, 4.dp)
        }
    }
}

/** 标题“核对/审批”：图标右侧，与图标垂直居中 */
class TitleConstraints(private val iconRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(iconRef.end, 8.dp)
            centerVerticallyTo(iconRef)
        }
    }
}

/** 展开箭头：右侧，与标题垂直居中 */
class ArrowConstraints(private val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, 16.dp)
            centerVerticallyTo(titleRef)
        }
    }
}

/** 审批人概要（“某某等 N 人”）：标题下方 */
class StaffSummaryConstraints(private val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(titleRef.start)
            top.linkTo(titleRef.bottom, 8.dp)
        }
    }
}
