/*
 * Picks the animation used when the displayed EmailAttachmentBean? changes: the new content slides
 * in vertically while the old content slides out vertically.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.togetherWith
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean

/**
 * togetherWith runs the enter and exit at the same time, and each offset function receives the
 * content's full height in pixels.
 */
@OptIn(ExperimentalAnimationApi::class)
internal val AttachmentTransitionSpec: AnimatedContentTransitionScope<EmailAttachmentBean?>.() -> ContentTransform =
    {
        (slideInVertically(initialOffsetY = IndexIdentity)).togetherWith(
            slideOutVertically(
                targetOffsetY = IndexNegation
            )
        )
    }
