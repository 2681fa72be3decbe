/*
 * Picks the slide direction from the target mode, so entering CREATE and returning to LIST mirror
 * each other.
 */
package title

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import model.TitleContentMode

/**
 * Slides forward when switching to the create page and backward when returning to the list.
 */
@OptIn(ExperimentalAnimationApi::class)
object TitleContentTransition : (AnimatedContentTransitionScope<TitleContentMode>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<TitleContentMode>): ContentTransform {
        // The when has no else branch, so any added mode needs its own branch to compile.
        return when (scope.targetState) {
            // New content enters from the right; old content exits to the left.
            TitleContentMode.CREATE -> slideInHorizontally { it } with slideOutHorizontally { -it }
            TitleContentMode.LIST -> slideInHorizontally { -it } with slideOutHorizontally { it }
        }
    }
}
