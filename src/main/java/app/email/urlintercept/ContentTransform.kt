package app.email.urlintercept

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

@OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
object ContentTransform : (AnimatedContentTransitionScope<Boolean>) -> androidx.compose.animation.ContentTransform {
    override fun invoke(animatedContent: AnimatedContentTransitionScope<Boolean>): androidx.compose.animation.ContentTransform {
        // New content enters from one side while the old content leaves to the opposite side
        return slideInHorizontally { offset: Int -> offset } with
            slideOutHorizontally { offset: Int -> -offset }
    }
}
