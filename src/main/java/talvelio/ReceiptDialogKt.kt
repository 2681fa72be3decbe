/*
 * Shows a modal dialog while show.value is true. It holds constrained content, a title, body text,
 * a divider and one clickable text at the bottom. Every dismiss path here goes through one lambda,
 * which clears show and then calls the optional onDismiss.
 */
package talvelio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import app.dialog.FPHorizontalDivider
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import app.util2.ColumnSpacer
import app.util2.fpSp

@Composable
fun FapiaoReceiptDialog(
    show: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    dismissible: Boolean = true,
    onDismiss: (() -> Unit)? = null
) {
    // While the flag is false nothing is composed. Setting it false from any dismiss path removes
    // the dialog on the next recomposition.
    if (show.value) {
        // The flag is cleared before onDismiss runs, so the callback already sees show.value as
        // false. A null onDismiss only clears the flag.
        val onDismissRequest: () -> Unit = {
            show.value = false
            onDismiss?.invoke()
        }
        // With dismissible false, back press and outside taps are ignored, and closing depends on
        // code calling onDismissRequest. Turning off the platform default width lets the column
        // below set the width.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = dismissible,
                dismissOnClickOutside = dismissible,
                usePlatformDefaultWidth = false
            )
        ) {
            // The caller's modifier comes first and the 24dp padding second. As a result, the
            // white rounded background is drawn inset from the dialog's full width.
            Column(
                modifier = Modifier
                    .then(modifier)
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(
                        color = White,
                        shape = Rounded8dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    // The content object gets this ConstraintLayout scope, the value 6, an empty
                    // lambda and the same dismiss request. It is invoked at once to emit its
                    // children.
                    AlipayGuideStepsContent(this, 6, {}, onDismissRequest).invoke()
                }

                ColumnSpacer(46.dp)

                Text(
                    text = stringResource(2131821066),
                    color = Black1,
                    fontSize = 20.fpSp
                )

                ColumnSpacer(20.dp)

                Text(
                    text = stringResource(2131821062),
                    color = Black2_5,
                    fontSize = 16.fpSp,
                    modifier = Modifier.padding(horizontal = 22.dp)
                )

                ColumnSpacer(20.dp)

                FPHorizontalDivider()

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(2131820948),
                        color = Blue1,
                        fontSize = 16.fpSp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.fpClickable(
                            onClick = remember(onDismissRequest) { ClickCallback(onDismissRequest) }
                        )
                    )
                }
            }
        }
    }
}
