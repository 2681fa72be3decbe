/*
 * Holds two constrainAs blocks that place an icon at its parent's top-left corner. The outer
 * object insets it 23dp from the start with no top margin, while the nested SpamNotice variant
 * insets it 18dp from the start and 16dp from the top.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint for the verify icon
 */
object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Icon position
            top.linkTo(parent.top)
            start.linkTo(parent.start, margin = 23.dp)
        }
    }

    /**
     * Constraints for the Icon element.
     */
    // 垃圾邮件提示（SpamNoticeContent）中的图标位置
    object SpamNotice : (ConstrainScope) -> Unit {
        override fun invoke(constrainAs: ConstrainScope) {
            with(constrainAs) {
                start.linkTo(parent.start, 18.dp)
                top.linkTo(parent.top, 16.dp)
            }
        }
    }
}
