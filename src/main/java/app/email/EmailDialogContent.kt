/*
 * Builds the input row of an email address dialog as a composable. In alias mode it shows,
 * read-only, the alias from the view model on a shaded background. Otherwise it edits the caller's
 * emailText state and appends a divider and a fixed domain suffix. The caller owns emailText and
 * reads the typed value from it; this class only writes to it when the field changes.
 */
package app.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.login.AccountStore
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.White
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel

/**
 * Implements the composable function type, so an instance can be passed wherever a content lambda
 * is expected and can be called directly.
 */
class EmailDialogContent(
    private val isAliasMode: Boolean,
    private val model: CustomEmailAddressViewModel,
    private val emailText: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) gives the field all the row width that the suffix does not take.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(if (isAliasMode) Black5 else White)
            ) {
                // The hint is drawn before the field in the same Box, so the field lies on top of
                // it. Both use the same 8dp start and 14dp top padding, so the hint lines up with
                // where typed text appears.
                if (!isAliasMode && emailText.value.isEmpty()) {
                    Text(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 8.dp, top = 14.dp),
                        text = stringResource(R.string.CustomEmailAddressDialogEmailHint),
                        lineHeight = 20.fpSp,
                        fontSize = 16.fpSp,
                        color = Black4,
                    )
                }
                // A null alias is shown as an empty string. onValueChange copies every edit
                // straight into the shared state.
                BasicTextField(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 14.dp)
                        .fillMaxHeight(),
                    value = if (isAliasMode) model.getFapiaoAliasEmail() ?: "" else emailText.value,
                    // Only editable for VIP users who have not set an alias yet
                    enabled = !isAliasMode && AccountStore.isVipActive(),
                    textStyle = TextStyle(lineHeight = 20.fpSp, fontSize = 16.fpSp, color = Black3),
                    onValueChange = { emailText.value = it },
                )
            }
            // In alias mode the row holds only the shaded field, with no divider or suffix.
            if (!isAliasMode) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight(),
                        color = Black3,
                    )
                    Text(
                        text = "@mailbox.example",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .align(Alignment.CenterVertically),
                        color = Black3,
                        fontSize = 16.fpSp,
                        lineHeight = 35.fpSp,
                    )
                }
            }
        }
    }
}
