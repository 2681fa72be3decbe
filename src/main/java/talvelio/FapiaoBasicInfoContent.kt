/*
 * Renders a Compose card for one fapiao, with its amount, buyer, buyer tax number, two further
 * text rows, a category chip and an expand toggle, all bound to state held in TalveLioViewModel.
 * Every text field is read-only while the view model's viewMode is EditMode2.NORMAL. Pressing a
 * field in that mode calls enterEditMode, then moves focus to that field and shows the keyboard,
 * so one press both unlocks the form and places the cursor. Typed text goes straight back into the
 * view model's properties, and the view model's suggestion lists drive the two dropdown menus.
 * When isOperationEnable rejects the fapiao, a faded overlay sized from the measured column is
 * drawn over the card.
 */
package talvelio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import company.CompanyStore
import company.getCompanyAliasName
import app.dialog.FPDashDivider
import valbevik.fpClickable
import kotlinx.coroutines.launch
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Blue14
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Red1
import ui.theme.Rounded12dp
import ui.theme.Rounded2dp
import ui.theme.Rounded8dp
import ui.theme.White
import util.isChecked
import app.util2.FPText
import app.util2.fpSp
import widget.px2Dp
import talvelio.EditMode2

/**
 * Builds the card from the view models' state and writes every edit back to TalveLioViewModel. The
 * amount field's FocusRequester comes from the caller, so code outside this card holds a handle on
 * that field. The other fields each remember their own requester.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FapiaoBasicInfoCard(
    talveLioViewModel: TalveLioViewModel,
    categoryViewModel: CategoryViewModel,
    totalAmountFocusRequester: FocusRequester,
    bean: FapiaoBean?
){
    // These composition locals are read once here so the click lambdas and effects below can use
    // them outside a composable context.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // This scope belongs to the composition, and its coroutines are cancelled when the card leaves
    // the composition.
    val scope = rememberCoroutineScope()

    Card(
        modifier = Modifier.padding(
            start = 10.dp,
            top = 12.dp,
            end = 10.dp
        ),
        shape = Rounded8dp,
        backgroundColor = White,
    ){
        // The size is in pixels and starts at 0×0, so the overlay at the end has zero height until
        // the first layout pass reports the real size.
        var cardSize by remember {
            mutableStateOf(IntSize(0, 0))
        }
        // onGloballyPositioned stores the column's measured size on every layout, which keeps the
        // overlay's height in step when the extra section expands or collapses.
        Column(
            modifier = Modifier.fillMaxWidth().onGloballyPositioned { cardSize = it.size }
        ) {
            Row(
                modifier = Modifier.height(52.dp).fillMaxWidth().padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This flag only changes colours. It turns the ￥ sign and the amount text red
                // while the field is focused in CREATE mode.
                var totalAmountFocused by remember {
                    mutableStateOf(false)
                }
                // The field reports its presses through this source even when it is read-only, and
                // those presses are what unlock editing.
                val totalAmountInteractionSource = remember { MutableInteractionSource() }
                val isTotalAmountPressed by totalAmountInteractionSource.collectIsPressedAsState()
                // The effect restarts whenever the pressed flag changes, and it acts only on the
                // press-down edge in NORMAL mode. A release, or a press while already editing,
                // does nothing here, and the text field handles focus itself.
                LaunchedEffect(isTotalAmountPressed) {
                    if (isTotalAmountPressed && talveLioViewModel.viewMode == EditMode2.NORMAL) {
                        talveLioViewModel.enterEditMode()
                        // The focus steps run as a separate coroutine in the composition scope,
                        // not inside this effect. Compose cancels the effect's own coroutine as
                        // soon as the pressed key flips back to false.
                        scope.launch {
                            // Clearing focus first drops it from whichever field held it, so the
                            // request below moves focus to this field.
                            focusManager.clearFocus()
                            totalAmountFocusRequester.requestFocus()
                            // The controller can be null, and the safe call then skips showing the
                            // keyboard.
                            keyboardController?.show()
                        }
                    }
                }
                // The sign is red only when the mode is CREATE and the amount field is focused.
                // Every other combination shows Black1.
                Text(
                    text = "￥",
                    modifier = Modifier.padding(top = 4.dp),
                    color = if(talveLioViewModel.viewMode == EditMode2.CREATE && totalAmountFocused){
                        Red1
                    }else{
                        Black1
                    },
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Black
                )
                // The field holds no text of its own. The value is read from the view model, and
                // each change is stored back there, so the field redraws only through that
                // property.
                BasicTextField(
                    value = talveLioViewModel.totalAmountValue,
                    onValueChange = { talveLioViewModel.totalAmountValue = it },
                    modifier = Modifier.padding(end = 8.dp).weight(1f)
                        .focusRequester(totalAmountFocusRequester)
                        .onFocusChanged { totalAmountFocused = it.isFocused },
                    readOnly = talveLioViewModel.viewMode == EditMode2.NORMAL,
                    textStyle = TextStyle(
                        color = if (talveLioViewModel.viewMode == EditMode2.CREATE && totalAmountFocused) {
                            Red1
                        } else {
                            Black1
                        },
                        fontSize = 22.fpSp,
                        fontWeight = FontWeight.Black
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    interactionSource = totalAmountInteractionSource,
                    decorationBox = { innerTextField -> innerTextField() }
                )
                // The label fills the row's height, so the whole right end of the row acts as its
                // tap target.
                FPText(
                    text = talveLioViewModel.amountLabel,
                    modifier = Modifier.fillMaxHeight()
                        .fpClickable {
                            // Focus is cleared before the view model handles the tap, so any field
                            // being edited gives up focus first.
                            focusManager.clearFocus()
                            talveLioViewModel.onAmountLabelClick(context)
                        }
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = 16.fpSp,
                    alignment = Alignment.CenterEnd
                )
            }
            FPDashDivider(paddingStart = 16.dp, paddingEnd = 16.dp)

            // The buyer is flagged when checking is on and no verified company has the fapiao's company name
            val companyCheckEnabled by CompanyStore.companyCheckEnabled.collectAsState()
            // Example: with checking on and the company name "A", a list entry named "A" with a
            // checked is_verify and id 5 means no mismatch. If the only "A" entry has id 0, or its
            // is_verify is unchecked, the buyer is flagged. A null or empty name is never flagged.
            val isBuyerMismatch = if (companyCheckEnabled) {
                if (!talveLioViewModel.fapiaoBean?.company_name.isNullOrEmpty()) {
                    CompanyStore.companyList.none {
                        it.company_name == talveLioViewModel.fapiaoBean?.company_name &&
                            isChecked(it.is_verify) && it.id != 0L
                    }
                } else {
                    false
                }
            } else {
                false
            }

            Row(
                modifier = Modifier.height(30.dp).fillMaxWidth().padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is keyed on the text string alone, so it runs once on first composition and
                // again on every text change. Moving the cursor or the selection without changing
                // the text does not restart it.
                LaunchedEffect(talveLioViewModel.buyerNameValue.text) {
                    talveLioViewModel.onBuyerNameChanged()
                }
                // The label is tappable only while the buyer is flagged. The tap shows the
                // mismatch tip.
                Row(
                    modifier = Modifier.fillMaxHeight().fpClickable(enabled = isBuyerMismatch) {
                        talveLioViewModel.showBuyerMismatchTip(context)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "购方",
                        color = if (isBuyerMismatch) Red1 else Black6,
                        fontSize = 14.fpSp
                    )
                    // The marker image appears next to the label only when the buyer is flagged.
                    if (isBuyerMismatch) {
                        Image(
                            painter = painterResource(2131231188),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 2.dp)
                        )
                    }
                }
                // This flag opens and closes the buyer suggestions. onDismissRequest below sets it
                // to false, which hides the menu even if the field still has focus.
                var buyerNameFocused by remember {
                    mutableStateOf(false)
                }
                val buyerNameInteractionSource = remember { MutableInteractionSource() }
                val isBuyerNamePressed by buyerNameInteractionSource.collectIsPressedAsState()
                // Pressing this field follows the same unlock, focus and keyboard sequence as the
                // amount field.
                val buyerNameFocusRequester = remember { FocusRequester() }
                LaunchedEffect(isBuyerNamePressed) {
                    if (isBuyerNamePressed && talveLioViewModel.viewMode == EditMode2.NORMAL) {
                        talveLioViewModel.enterEditMode()
                        scope.launch {
                            focusManager.clearFocus()
                            buyerNameFocusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                }
                BasicTextField(
                    value = talveLioViewModel.buyerNameValue,
                    onValueChange = { talveLioViewModel.buyerNameValue = it },
                    modifier = Modifier.padding(start = 8.dp).weight(1f)
                        .focusRequester(buyerNameFocusRequester)
                        .onFocusChanged { buyerNameFocused = it.isFocused },
                    readOnly = talveLioViewModel.viewMode == EditMode2.NORMAL,
                    textStyle = TextStyle(
                        color = if (isBuyerMismatch) Red1 else Black1,
                        fontSize = 14.fpSp,
                        textAlign = TextAlign.End
                    ),
                    singleLine = true,
                    interactionSource = buyerNameInteractionSource,
                    decorationBox = { innerTextField -> innerTextField() }
                )
                // This box anchors the dropdown at the row's right end.
                Box(modifier = Modifier.padding(end = 16.dp)) {
                    // The zero-width inner box fills the row's height, so the anchor box is as
                    // tall as the row and the menu opens against the row's full height.
                    Box(modifier = Modifier.width(0.dp).fillMaxHeight())
                    // The menu is shown only while the field is focused and the view model offers
                    // at least one suggestion. derivedStateOf recomputes this whenever either
                    // state read inside it changes.
                    val showBuyerSuggestions by remember {
                        derivedStateOf {
                            buyerNameFocused && talveLioViewModel.buyerSuggestions.isNotEmpty()
                        }
                    }
                    // The menu is capped at 160dp tall.
                    DropdownMenu(
                        expanded = showBuyerSuggestions,
                        onDismissRequest = { buyerNameFocused = false },
                        modifier = Modifier.heightIn(max = 160.dp),
                        properties = PopupProperties(focusable = false, dismissOnClickOutside = true)
                    ) {
                        // A suggestion with a null company_name is shown as an empty item.
                        talveLioViewModel.buyerSuggestions.forEach { company ->
                            DropdownMenuItem(onClick = { talveLioViewModel.onBuyerSuggestionSelected(company) }) {
                                Text(text = company.company_name ?: "")
                            }
                        }
                    }
                }
            }
            FPDashDivider(paddingStart = 16.dp, paddingEnd = 16.dp)

            // The buyer tax number row takes the same red colouring from isBuyerMismatch as the
            // buyer name row. It has no focus flag and no suggestions.
            Row(
                modifier = Modifier.height(30.dp).fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "购方税号",
                    color = if (isBuyerMismatch) Red1 else Black6,
                    fontSize = 14.fpSp
                )
                val buyerTaxNumberInteractionSource = remember { MutableInteractionSource() }
                val isBuyerTaxNumberPressed by buyerTaxNumberInteractionSource.collectIsPressedAsState()
                val buyerTaxNumberFocusRequester = remember { FocusRequester() }
                // The press-to-edit sequence matches the other fields, with focus sent to this
                // row's own requester.
                LaunchedEffect(isBuyerTaxNumberPressed) {
                    if (isBuyerTaxNumberPressed && talveLioViewModel.viewMode == EditMode2.NORMAL) {
                        talveLioViewModel.enterEditMode()
                        scope.launch {
                            focusManager.clearFocus()
                            buyerTaxNumberFocusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                }
                BasicTextField(
                    value = talveLioViewModel.buyerTaxNumberValue,
                    onValueChange = { talveLioViewModel.buyerTaxNumberValue = it },
                    modifier = Modifier.padding(start = 8.dp).weight(1f)
                        .focusRequester(buyerTaxNumberFocusRequester),
                    readOnly = talveLioViewModel.viewMode == EditMode2.NORMAL,
                    textStyle = TextStyle(
                        color = if (isBuyerMismatch) Red1 else Black1,
                        fontSize = 14.fpSp,
                        textAlign = TextAlign.End
                    ),
                    singleLine = true,
                    interactionSource = buyerTaxNumberInteractionSource,
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }
            FPDashDivider(paddingStart = 16.dp, paddingEnd = 16.dp)

            // This row follows the buyer name pattern, with a focus flag and a suggestion
            // dropdown. It has no mismatch colouring, and its text is always Black2.
            Row(
                modifier = Modifier.height(30.dp).fillMaxWidth().padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.fapiao_category),
                    color = Black6,
                    fontSize = 14.fpSp
                )
                var sellerNameFocused by remember {
                    mutableStateOf(false)
                }
                val sellerNameInteractionSource = remember { MutableInteractionSource() }
                val isSellerNamePressed by sellerNameInteractionSource.collectIsPressedAsState()
                val sellerNameFocusRequester = remember { FocusRequester() }
                // The press-to-edit sequence matches the other fields and targets this row's
                // requester.
                LaunchedEffect(isSellerNamePressed) {
                    if (isSellerNamePressed && talveLioViewModel.viewMode == EditMode2.NORMAL) {
                        talveLioViewModel.enterEditMode()
                        scope.launch {
                            focusManager.clearFocus()
                            sellerNameFocusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                }
                BasicTextField(
                    value = talveLioViewModel.sellerNameValue,
                    onValueChange = { talveLioViewModel.sellerNameValue = it },
                    modifier = Modifier.padding(start = 8.dp).weight(1f)
                        .focusRequester(sellerNameFocusRequester)
                        .onFocusChanged { sellerNameFocused = it.isFocused },
                    readOnly = talveLioViewModel.viewMode == EditMode2.NORMAL,
                    textStyle = TextStyle(
                        color = Black2,
                        fontSize = 14.fpSp,
                        textAlign = TextAlign.End
                    ),
                    singleLine = true,
                    interactionSource = sellerNameInteractionSource,
                    decorationBox = { innerTextField -> innerTextField() }
                )
                Box(modifier = Modifier.padding(end = 16.dp)) {
                    Box(modifier = Modifier.width(0.dp).fillMaxHeight())
                    // Suggestions here need both this field's focus flag and a non-empty
                    // sellerSuggestions list.
                    val showSellerSuggestions by remember {
                        derivedStateOf {
                            sellerNameFocused && talveLioViewModel.sellerSuggestions.isNotEmpty()
                        }
                    }
                    // Unlike the buyer menu, this one has no height cap, so a long list grows as
                    // tall as the popup allows.
                    DropdownMenu(
                        expanded = showSellerSuggestions,
                        onDismissRequest = { sellerNameFocused = false },
                        properties = PopupProperties(focusable = false, dismissOnClickOutside = true)
                    ) {
                        // Null company names are shown as empty items, and the selection is passed
                        // to onSellerSuggestionSelected.
                        talveLioViewModel.sellerSuggestions.forEach { company ->
                            DropdownMenuItem(onClick = { talveLioViewModel.onSellerSuggestionSelected(company) }) {
                                Text(text = company.company_name ?: "")
                            }
                        }
                    }
                }
            }
            FPDashDivider(paddingStart = 16.dp, paddingEnd = 16.dp)

            Row(
                modifier = Modifier.height(30.dp).fillMaxWidth().padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.cancan),
                    color = Black6,
                    fontSize = 14.fpSp
                )
                val sellerTaxNumberInteractionSource = remember { MutableInteractionSource() }
                val isSellerTaxNumberPressed by sellerTaxNumberInteractionSource.collectIsPressedAsState()
                val sellerTaxNumberFocusRequester = remember { FocusRequester() }
                // The press-to-edit sequence matches the other fields and targets this row's
                // requester.
                LaunchedEffect(isSellerTaxNumberPressed) {
                    if (isSellerTaxNumberPressed && talveLioViewModel.viewMode == EditMode2.NORMAL) {
                        talveLioViewModel.enterEditMode()
                        scope.launch {
                            focusManager.clearFocus()
                            sellerTaxNumberFocusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                }
                BasicTextField(
                    value = talveLioViewModel.sellerTaxNumberValue,
                    onValueChange = { talveLioViewModel.sellerTaxNumberValue = it },
                    modifier = Modifier.padding(start = 8.dp, end = 16.dp).weight(1f)
                        .focusRequester(sellerTaxNumberFocusRequester)
                        .onFocusChanged { talveLioViewModel.onSellerTaxNumberFocusChanged(it.isFocused) },
                    readOnly = talveLioViewModel.viewMode == EditMode2.NORMAL,
                    textStyle = TextStyle(
                        color = Black2,
                        fontSize = 14.fpSp,
                        textAlign = TextAlign.End
                    ),
                    singleLine = true,
                    interactionSource = sellerTaxNumberInteractionSource,
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }
            FPDashDivider(paddingStart = 16.dp, paddingEnd = 16.dp)

            // This row holds the category chip on the left and the expand toggle on the right.
            Row(
                modifier = Modifier.height(46.dp).fillMaxWidth().padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.fupin),
                        color = Black6,
                        fontSize = 14.fpSp
                    )
                    // weight with fill = false lets the chip shrink to fit its content instead of
                    // taking all the free width.
                    Row(
                        modifier = Modifier.padding(start = 10.dp).weight(1f, fill = false)
                            .background(
                                if (talveLioViewModel.fapiaoBean?.category?.id == 0L) Black5 else Blue4,
                                Rounded12dp
                            )
                            .border(
                                1.dp,
                                if (talveLioViewModel.fapiaoBean?.category?.id == 0L) Black4 else Blue2,
                                Rounded12dp
                            )
                            .fpClickable {
                                focusManager.clearFocus()
                                // CategoryPickerAction returns something callable, and the
                                // trailing () invokes it at once inside the click handler.
                                CategoryPickerAction(talveLioViewModel, focusManager, context, categoryViewModel)()
                            }
                            .padding(start = 12.dp, top = 4.dp, end = 10.dp, bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // getCompanyAliasName is looked up here and again for the text. The tag
                        // appears only when the category has a company_id whose alias is
                        // non-empty.
                        if (!talveLioViewModel.fapiaoBean?.category?.company_id?.let { getCompanyAliasName(it) }.isNullOrEmpty()) {
                            FPText(
                                text = talveLioViewModel.fapiaoBean?.category?.company_id?.let { getCompanyAliasName(it) } ?: "",
                                modifier = Modifier.padding(end = 2.dp)
                                    .background(Blue14, Rounded2dp)
                                    .padding(start = 2.dp, top = 2.dp, end = 2.dp, bottom = 2.dp),
                                color = Blue1,
                                fontSize = 10.fpSp,
                                alignment = Alignment.Center,
                                maxLines = 1
                            )
                        }
                        // A missing category shows an empty name, while the chip still shows its
                        // border and arrow.
                        Text(
                            text = talveLioViewModel.fapiaoBean?.category?.name ?: "",
                            color = if (talveLioViewModel.fapiaoBean?.category?.id == 0L) Black3 else Blue1,
                            fontSize = 12.fpSp
                        )
                        Icon(
                            painter = painterResource(2131231070),
                            contentDescription = "arrow",
                            modifier = Modifier.padding(start = 5.dp),
                            tint = if (talveLioViewModel.fapiaoBean?.category?.id == 0L) Black2_5 else Blue1
                        )
                    }
                }
                // Tapping anywhere in this full-height area flips isExpanded. That one flag drives
                // the label, the arrow and the extra section below.
                Row(
                    modifier = Modifier.fillMaxHeight()
                        .fpClickable {
                            talveLioViewModel.isExpanded = !talveLioViewModel.isExpanded
                        }
                        .padding(end = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow's angle animates between 0 and 180 degrees, so it points the other
                    // way once the section is open.
                    val arrowRotation by animateFloatAsState(
                        targetValue = if (talveLioViewModel.isExpanded) 180f else 0f,
                        label = "rotate arrow"
                    )
                    // The label switches between two string resources depending on isExpanded.
                    Text(
                        text = stringResource(if (talveLioViewModel.isExpanded) 2131820719 else 2131821001),
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                    Image(
                        painter = painterResource(2131231021),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).rotate(arrowRotation)
                    )
                }
            }
            // The extra content animates in and out with isExpanded. It receives the same scope,
            // focus manager and keyboard controller captured at the top of this card.
            AnimatedVisibility(visible = talveLioViewModel.isExpanded) {
                FapiaoMoreInfoContent(talveLioViewModel, scope, focusManager, keyboardController)
            }
        }

        // Covers the card and swallows clicks while the fapiao may not be edited
        val operationEnable = isOperationEnable(talveLioViewModel.fapiaoBean)
        if (!operationEnable.first) {
            // The overlay is drawn after the column inside the card, so it sits on top of it. The
            // 0.4 alpha white fades the fields underneath, and its height comes from cardSize
            // converted with px2Dp.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(cardSize.height.px2Dp)
                    .alpha(0.4f)
                    .background(White)
                    .fpClickable { showToast(operationEnable.second) }
            )
        }
    }
}
