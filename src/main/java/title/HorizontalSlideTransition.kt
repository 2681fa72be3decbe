/*
 * Gives title page swaps one fixed motion: a fade plus a horizontal slide, each running 300
 * milliseconds.
 */
package title

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import model.TitlePage

/**
 * Fades and slides both the entering and the leaving content towards the left.
 */
@OptIn(ExperimentalAnimationApi::class)
object HorizontalSlideTransition : (AnimatedContentTransitionScope<TitlePage>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<TitlePage>): ContentTransform {
        // Negating the full width starts the new content one width to the left, so it moves
        // rightward into place.
        return fadeIn(tween(300)) + slideInHorizontally(tween(300)) { -it } with
            // The old content ends one width to the left while fading out.
            fadeOut(tween(300)) + slideOutHorizontally(tween(300)) { -it }
    }
}
