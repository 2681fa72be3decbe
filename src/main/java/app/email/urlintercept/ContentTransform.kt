package app.email.urlintercept

import n0.AnimatedContentKt
import n0.AnimatedContentScope
import n0.EnterExitTransitionKt

object ContentTransform : (AnimatedContentScope<Boolean>) -> n0.ContentTransform {
    override fun invoke(animatedContent: AnimatedContentScope<Boolean>): n0.ContentTransform {
        // New content enters from one side while the old content leaves to the opposite side
        return AnimatedContentKt.with(
            EnterExitTransitionKt.u(null, { offset: Int -> offset }, 1, null),
            EnterExitTransitionKt.v(null, { offset: Int -> -offset }, 1, null)
        )
    }
}
