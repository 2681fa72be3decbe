/*
 * Constraint block that pins the action element's end edge to the parent's end edge.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.constraintlayout.compose.ConstrainScope

internal object ActionConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        with(p1) {
            end.linkTo(parent.end)
        }
    }
}
