/*
 * Chooses the horizontal slide for switching category pages: a move to the list page uses the list
 * enter and exit offsets, and a move to any other page uses the grid ones.
 */
package app.category

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

/**
 * Only targetState picks the branch, so the page being left has no effect.
 */
val CategoryViewTransition: AnimatedContentTransitionScope<CategoryPage>.() -> ContentTransform = {
    if (targetState == CategoryPage.LIST) {
        slideInHorizontally(initialOffsetX = ListEnterOffsetFn) togetherWith slideOutHorizontally(targetOffsetX = ListExitOffsetFn)
    } else {
        slideInHorizontally(initialOffsetX = GridEnterOffsetFn) togetherWith slideOutHorizontally(targetOffsetX = GridExitOffsetFn)
    }
}
