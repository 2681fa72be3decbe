package talvelio

import androidx.compose.animation.AnimatedContentTransitionScope as AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
object AnimatedContentTransitionSpec : (AnimatedContentScope<EditMode>) -> ContentTransform {
    override operator fun invoke(
        scope: AnimatedContentScope<EditMode>
    ): ContentTransform {
        return slideInHorizontally { w -> 2 * w } with slideOutHorizontally { w -> w }
    }
}
