package app.category

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import app.fapiao.detail.LoadState

// 淡入并从左侧滑入，淡出并向左滑出
val CategorySlideTransition: AnimatedContentTransitionScope<LoadState>.() -> ContentTransform = {
    (fadeIn(tween(300)) + slideInHorizontally(tween(300), SlideInOffsetFn)) togetherWith
        (fadeOut(tween(300)) + slideOutHorizontally(tween(300), SlideOutOffsetFn))
}
