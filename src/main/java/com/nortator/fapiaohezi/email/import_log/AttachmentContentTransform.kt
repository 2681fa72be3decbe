/*
 * Supplies the enter/exit pair for animated switches between attachments, taking both offsets from
 * the content's full height through IntIdentity and IntNegate.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean

// Transition spec for the attachment content: slide in from below, slide out upwards
@OptIn(ExperimentalAnimationApi::class)
object AttachmentContentTransform : (AnimatedContentTransitionScope<EmailAttachmentBean?>) -> ContentTransform {
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<EmailAttachmentBean?>): ContentTransform {
        // For content 200 px tall, the new attachment starts 200 px below and slides up, while the
        // old one moves to -200 px, off the top.
        return slideInVertically(initialOffsetY = IntIdentity) with slideOutVertically(targetOffsetY = IntNegate)
    }
}
