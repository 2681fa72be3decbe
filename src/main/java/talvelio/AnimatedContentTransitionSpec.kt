/*
 * Gives the AnimatedContent transform for EditMode changes: the new content slides in from the
 * right while the old content slides out to the right, whatever the two states are.
 */
package talvelio

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
object AnimatedContentTransitionSpec : (AnimatedContentTransitionScope<EditMode>) -> ContentTransform {
    override operator fun invoke(
        scope: AnimatedContentTransitionScope<EditMode>
    ): ContentTransform {
        // The lambdas take the full width and return an x offset, so for a width of 400 the new
        // content starts at 800 and the old content ends at 400.
        return slideInHorizontally { w -> 2 * w } with slideOutHorizontally { w -> w }
    }
}
