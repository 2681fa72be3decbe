package com.nortator.fapiaohezi

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule

/** Test helper: the texts every Compose window (activity and dialogs) shows now, in tree order. */
fun ComposeTestRule.screenText(): List<String> {
    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }
    waitForIdle()
    return onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { texts(it) }
}
