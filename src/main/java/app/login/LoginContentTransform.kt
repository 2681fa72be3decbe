/*
 * Builds the horizontal slide transition for content keyed by LoginPriority, as one function
 * object that AnimatedContent can call when its state changes.
 */
package app.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
object LoginContentTransform : (AnimatedContentTransitionScope<LoginPriority>) -> ContentTransform {
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<LoginPriority>): ContentTransform {
        // Both offsets come from the content's full width through IdentityIntMapper and
        // NegateIntMapper. The scope argument is ignored, so every state change gets the same
        // transition.
        return slideInHorizontally(
            initialOffsetX = IdentityIntMapper
        ) with slideOutHorizontally(
            targetOffsetX = NegateIntMapper
        )
    }
}
