/*
 * Builds the decoration for the phone input field. It reads the current phone text from the
 * activity's login view model on every recomposition and picks which content to draw from it.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black3

class DecorateFieldContent(private val activity: DebugActivity) {

    /**
     * Must be called from composition, since it reads a string resource and emits composables.
     */
    @Composable
    fun decorateField(innerTextField: @Composable () -> Unit) {
        // Shows a placeholder over the field while the phone input is blank
        if (activity.getLoginViewModel().getPhone().isBlank()) {
            // The box spans the full width and aligns its children at the vertical center of the
            // start edge, so the hint sits where typing begins.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                innerTextField()
                // Drawn after the inner field, so the hint lies on top of it. It disappears once
                // any non-blank text is entered.
                Text(
                    text = stringResource(R.string.phone_or_account),
                    color = Black3,
                    fontSize = 17.getFpSp(),
                )
            }
        } else {
            innerTextField()
        }
    }
}
