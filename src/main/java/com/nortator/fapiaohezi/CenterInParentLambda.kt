/*
 * Constraint block that centers a composable on its parent both horizontally and vertically.
 */
package com.nortator.fapiaohezi

import androidx.constraintlayout.compose.ConstrainScope

/** 居中于父布局 */
internal object CenterInParentLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)
    }
}
