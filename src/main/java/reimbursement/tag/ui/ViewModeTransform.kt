/*
 * Picks the horizontal slide for switching between CategoryPage views from the page being shown
 * next, so going to LIST and leaving it slide in opposite directions.
 */
package reimbursement.tag.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

import app.category.CategoryPage

@OptIn(ExperimentalAnimationApi::class)
internal object ViewModeTransform : (AnimatedContentTransitionScope<CategoryPage>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<CategoryPage>): ContentTransform {
        // Moving to LIST, the new page enters from the left while the old one exits right. Any
        // other target mirrors this: with width 400, the new page starts at x=400 and the old ends
        // at x=-400.
        return if (scope.targetState == CategoryPage.LIST) {
            (slideInHorizontally(initialOffsetX = { -it }) with
                    slideOutHorizontally(targetOffsetX = { it }))
        } else {
            (slideInHorizontally(initialOffsetX = { it }) with
                    slideOutHorizontally(targetOffsetX = { -it }))
        }
    }
}
