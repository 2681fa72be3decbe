/*
 * Builds the content of a basic-info card as a lambda with an AnimatedVisibilityScope receiver.
 * The card has four label/value rows: invoice number, check code, pre-tax amount and tax, each
 * with a dashed divider above it. Each row reads its value from the view model and passes edits,
 * focus changes, placeholder drawing and press handling to helpers built from that same model. A
 * press on a field changes that row's pressed state, which relaunches the row's effect with its
 * own focus requester plus the shared focus manager, keyboard controller and scope. Whether the
 * fields accept typing is decided from model.pageMode on every recomposition.
 */
package talvelio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.FPDashDivider
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope
import ui.theme.Black2
import ui.theme.Black6
import talvelio.EditMode2

/**
 * 基础信息卡内容。
 */
fun BasicInfoCardContent(
    model: TalveLioViewModel,
    scope: CoroutineScope,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Dashed divider inset 16dp on both sides; one sits above each of the four rows and none
        // below the last.
        FPDashDivider(startIndent = 16.dp, endIndent = 16.dp)
        // Fixed 30dp row with the label at the start and the field taking the remaining width
        // through weight(1f).
        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.invoice_number),
                color = Black6,
                fontSize = 14.fpSp
            )


            // Remembered so the same source survives recomposition; a new one on each pass would
            // lose press interactions already collected and reset the pressed state.
            val firstInteractionSource = remember { MutableInteractionSource() }
            // True from press down until release or cancel, so its value changes twice for every
            // tap.
            val isPressed1 = firstInteractionSource.collectIsPressedAsState()
            // Remembered so the requester handed to the effect is the same one attached to the
            // field through focusRequester below; requesting focus on an unattached requester
            // fails.
            val focusRequester1 = remember { FocusRequester() }

            // The second argument is the suspend block. Because the effect is keyed on the pressed
            // value, the running block is cancelled and a new one is launched each time that value
            // flips, including on release.
            LaunchedEffect(
                isPressed1.value,
                EditStartAction(model, scope, isPressed1, focusManager, focusRequester1, keyboardController)
            )
            // The field is controlled, so it only shows new text once model.number changes after
            // the onValueChange handler runs. readOnly leaves the field enabled, so in NORMAL mode
            // presses still reach the interaction source while typing is refused. The
            // decorationBox passes the inner text field to a decorator built from the model.
            BasicTextField(
                value = model.number,
                onValueChange = AmountValueUpdater(model),
                modifier = Modifier
                    .padding(start = 8.dp, end = 16.dp)
                    .weight(1f)
                    .focusRequester(focusRequester1)
                    .onFocusChanged(FocusLostTrimHandler(model)),
                readOnly = model.pageMode == EditMode2.NORMAL,
                textStyle = TextStyle(
                    color = Black2,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.End
                ),
                singleLine = true,
                interactionSource = firstInteractionSource,
                decorationBox = { PlaceholderDecorator(model).invoke(it) }
            )
        }
        // Divider above the check-code row.
        FPDashDivider(startIndent = 16.dp, endIndent = 16.dp)
        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.check_code),
                color = Black6,
                fontSize = 14.fpSp
            )


            // Each row keeps its own source and requester. If they were shared, a press on one
            // field would relaunch another row's effect and move focus to the wrong field.
            val secondInteractionSource = remember { MutableInteractionSource() }
            val isPressed2 = secondInteractionSource.collectIsPressedAsState()
            val focusRequester2 = remember { FocusRequester() }

            // Same relaunch-on-press pattern as the first row, with EditStartAction2 supplying the
            // block.
            LaunchedEffect(
                isPressed2.value,
                EditStartAction2(model, scope, isPressed2, focusManager, focusRequester2, keyboardController)
            )
            // Shows model.checkCode. Edits go through AmountValueUpdater2 and focus changes
            // through FocusLostTrimHandler2, with the same layout and read-only rule as the first
            // field.
            BasicTextField(
                value = model.checkCode,
                onValueChange = AmountValueUpdater2(model),
                modifier = Modifier
                    .padding(start = 8.dp, end = 16.dp)
                    .weight(1f)
                    .focusRequester(focusRequester2)
                    .onFocusChanged(FocusLostTrimHandler2(model)),
                readOnly = model.pageMode == EditMode2.NORMAL,
                textStyle = TextStyle(
                    color = Black2,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.End
                ),
                singleLine = true,
                interactionSource = secondInteractionSource,
                decorationBox = { PlaceholderDecorator2(model).invoke(it) }
            )
        }
        // Divider above the pre-tax amount row.
        FPDashDivider(startIndent = 16.dp, endIndent = 16.dp)

        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.amount_without_tax),
                color = Black6,
                fontSize = 14.fpSp
            )


            val thirdInteractionSource = remember { MutableInteractionSource() }
            val isPressed3 = thirdInteractionSource.collectIsPressedAsState()
            val focusRequester3 = remember { FocusRequester() }

            // The block comes from EditModeGuardCard. From here on the two numeric rows use
            // different helpers for the block, input and focus than the two rows above.
            LaunchedEffect(
                isPressed3.value,
                EditModeGuardCard(model, scope, isPressed3, focusManager, focusRequester3, keyboardController)
            )
            // Shows model.pretaxAmount, so typed text appears only if PrimaryDecimalInputHandler's
            // handler changes that value; focus changes go to PrimaryFocusLossHandler.
            BasicTextField(
                value = model.pretaxAmount,
                onValueChange = PrimaryDecimalInputHandler(model),
                modifier = Modifier
                    .padding(start = 8.dp, end = 16.dp)
                    .weight(1f)
                    .focusRequester(focusRequester3)
                    .onFocusChanged(PrimaryFocusLossHandler(model)),
                readOnly = model.pageMode == EditMode2.NORMAL,
                textStyle = TextStyle(
                    color = Black2,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.End
                ),
                singleLine = true,
                interactionSource = thirdInteractionSource,
                decorationBox = { FirstPlaceholderDecorator(model).invoke(it) }
            )
        }
        // Divider above the tax row.
        FPDashDivider(startIndent = 16.dp, endIndent = 16.dp)
        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is read into a local first; it uses the same colour and size as the other
            // three labels.
            val taxText = stringResource(R.string.tax)
            Text(
                text = taxText,
                color = Black6,
                fontSize = 14.fpSp
            )


            val fourthInteractionSource = remember { MutableInteractionSource() }
            val isPressed4 = fourthInteractionSource.collectIsPressedAsState()
            val focusRequester4 = remember { FocusRequester() }

            // The tax row's block comes from EditModeGuardRow, keyed on this row's own pressed
            // state.
            LaunchedEffect(
                isPressed4.value,
                EditModeGuardRow(model, scope, isPressed4, focusManager, focusRequester4, keyboardController)
            )
            // Shows model.totalTax. Edits go to SecondaryDecimalInputHandler and focus changes to
            // SecondaryFocusLossHandler, and the field is read-only in NORMAL mode like the
            // others.
            BasicTextField(
                value = model.totalTax,
                onValueChange = SecondaryDecimalInputHandler(model),
                modifier = Modifier
                    .padding(start = 8.dp, end = 16.dp)
                    .weight(1f)
                    .focusRequester(focusRequester4)
                    .onFocusChanged(SecondaryFocusLossHandler(model)),
                readOnly = model.pageMode == EditMode2.NORMAL,
                textStyle = TextStyle(
                    color = Black2,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.End
                ),
                singleLine = true,
                interactionSource = fourthInteractionSource,
                decorationBox = { SecondPlaceholderDecorator(model).invoke(it) }
            )
        }
    }
}
