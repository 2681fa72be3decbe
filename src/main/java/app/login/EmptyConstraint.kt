/*
 * No-op constraint block for places that require a ConstrainScope lambda.
 */
package app.login

import androidx.constraintlayout.compose.ConstrainScope

/** Adds no constraints. */
object EmptyConstraint : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {}
}
