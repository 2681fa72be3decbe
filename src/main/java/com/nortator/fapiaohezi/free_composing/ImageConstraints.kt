/*
 * Constraint block that pins the close image's start edge to the parent's start.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.constraintlayout.compose.ConstrainScope

internal object ImageConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        with(p1) {
            start.linkTo(parent.start)
        }
    }
}
