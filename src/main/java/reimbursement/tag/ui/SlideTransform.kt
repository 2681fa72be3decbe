/*
 * Builds the enter/exit animation used when content keyed by LoadState changes. The object is
 * itself a transitionSpec function, so it can be passed wherever Compose expects one.
 */
package reimbursement.tag.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

import app.fapiao.detail.LoadState

@OptIn(ExperimentalAnimationApi::class)
internal object SlideTransform : (AnimatedContentTransitionScope<LoadState>) -> ContentTransform {

    /**
     * The scope is never read, so every LoadState change gets the same transition in the same
     * direction.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<LoadState>): ContentTransform {
        // New content fades in while sliding in from one full width to the left (offset -it, e.g.
        // -360 px for a 360 px child). Old content fades out and slides left by its own width. All
        // four animations use a 300 ms tween, so they finish together.
        return (fadeIn(
            animationSpec = tween(durationMillis = 300)

        ) + slideInHorizontally(
            animationSpec = tween(durationMillis = 300),
            initialOffsetX = {
                -it
            }
        )).with(
            fadeOut(
                animationSpec = tween(durationMillis = 300)
            ) + slideOutHorizontally(
                animationSpec = tween(durationMillis = 300),
                targetOffsetX = {
                    -it
                }
            ))
    }
}
