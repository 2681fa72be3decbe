/*
 * Renders the header bars and the cards of the reimbursement lists in Compose, plus a rename
 * dialog that each card carries with it. Each header sums the amounts of its list and has a button
 * that switches one selection mode between NORMAL and MULTI_SELECT. There are three of these
 * modes: listMode for in-progress items, detailMode for reimbursed items and uploadMode for
 * archived items. All three share one selectedItems collection, which is cleared whenever a mode
 * leaves MULTI_SELECT. Each card reads its own mode to decide whether to draw a selected border.
 * The rename dialog edits a single titleValue held in ReimbursementViewModel, so every card's
 * dialog works on the same text state.
 */
package reimbursement.ui

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.dialog.ActivityLoadingHelper
import ui.FPAlertDialog
import app.dialog.dashedBorder
import app.dialog.fpToast
import app.util2.FPText
import app.util2.fpSp
import valbevik.orZero
import valbevik.toSafeBigDecimal
import navigation.AppNavigator
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black6
import ui.theme.Black8
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Orange1
import ui.theme.White
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Header for the in-progress list. It shows the item count and the summed amount from
 * mainViewModel.reimbursementGroupData.processing_list, and a button that toggles listMode. The
 * button will not enter or leave multi-select while the reimbursed list's detailMode is in
 * MULTI_SELECT, so only one of these two lists can be in selection at a time.
 */
@Composable
fun ReimbursementInProcessingHeaderItem(
    mainViewModel: MainViewModel,
    reimbursementViewModel: ReimbursementViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Blue5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is read during composition, so the count and total are recomputed each time this
        // row recomposes.
        val reimbursementGroupData = mainViewModel.reimbursementGroupData
        val size = reimbursementGroupData?.processing_list?.size.orZero()
        // For each bean, total_real_amount is used when it is non-zero and total_amount otherwise.
        // compareTo is used rather than equals, so "0.00" also counts as zero whatever its scale.
        // Example: real "0" with total "12.5" adds 12.5, and real "8.333" adds 8.333. The sum
        // 20.833 is rounded HALF_UP to 2 places, giving 20.83.
        val totalAmount = reimbursementGroupData?.processing_list.orEmpty().fold(BigDecimal.valueOf(0)) { acc, bean ->
            val realAmount = bean.total_real_amount.toSafeBigDecimal()
            acc + (if (realAmount.compareTo(BigDecimal.ZERO) == 0) bean.total_amount.toSafeBigDecimal() else realAmount)
        }.setScale(2, RoundingMode.HALF_UP)
        Text(
            text = stringResource(
                R.string.processing_count_total_amount, size, totalAmount.toString()
            ),
            modifier = Modifier.padding(start = 14.dp),
            color = Black2_5,
            fontSize = 16.fpSp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.weight(1f))
        FPText(
            text = reimbursementViewModel.listMode.desc,
            contentAlignment = Alignment.Center,
            fontSize = 13.fpSp,
            color = Blue1,
            modifier = ClickModifiers.clickable(
                Modifier
                    .padding(end = 12.dp)
                    .height(28.dp)
                    .border(1.dp, Blue1, AppShapes.rounded8dp)
            ) {
                // Blocks the toggle while the reimbursed list is in multi-select. Both lists add
                // to the same selectedItems, so without this check the two selections would mix. A
                // toast is shown and the mode is left unchanged.
                if (reimbursementViewModel.detailMode == SelectMode.MULTI_SELECT) {
                    fpToast("请取消选择后再点击")
                    return@clickable
                }
                // The when has exactly the two branches NORMAL and MULTI_SELECT. Each click flips
                // the mode and shows the other mode's desc as the button label.
                reimbursementViewModel.listMode =
                    when (reimbursementViewModel.listMode) {
                        SelectMode.NORMAL -> SelectMode.MULTI_SELECT
                        SelectMode.MULTI_SELECT -> {
                            // Leaving multi-select empties the shared selection, so no stale ids
                            // keep a card bordered the next time multi-select is entered.
                            reimbursementViewModel.selectedItems.clear()
                            SelectMode.NORMAL
                        }
                    }
            }
                .padding(start = 12.dp, end = 12.dp)
        )
    }
}

/**
 * Header for the archived list, which toggles uploadMode. It has no check against the other modes,
 * unlike the processing and reimbursed headers.
 */
@Composable
fun ReimbursementArchivedHeaderItem(reimbursementViewModel: ReimbursementViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Blue5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Its data comes from reimbursementViewModel.reimbursedList, not from mainViewModel's
        // group data as in the other two headers. The count is the size of that response's data
        // list, and it is zero when either is null.
        val reimbursedResponse = reimbursementViewModel.reimbursedList
        val size = reimbursedResponse?.data.orEmpty().size
        val totalAmount = reimbursedResponse?.data.orEmpty().fold(BigDecimal.valueOf(0)) { acc, bean ->
            val realAmount = bean.total_real_amount.toSafeBigDecimal()
            acc + (if (realAmount.compareTo(BigDecimal.ZERO) == 0) bean.total_amount.toSafeBigDecimal() else realAmount)
        }.setScale(2, RoundingMode.HALF_UP)
        Text(
            text = stringResource(
                R.string.archived_count_total_amount, size, totalAmount.toString()
            ),
            modifier = Modifier.padding(start = 14.dp),
            color = Black2_5,
            fontSize = 16.fpSp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.weight(1f))
        FPText(
            text = reimbursementViewModel.uploadMode.desc,
            contentAlignment = Alignment.Center,
            fontSize = 13.fpSp,
            color = Blue1,
            modifier = ClickModifiers.clickable(
                Modifier
                    .padding(end = 12.dp)
                    .height(28.dp)
                    .border(1.dp, Blue1, AppShapes.rounded8dp)
            ) {
                // Same two-way flip as the other headers. Leaving MULTI_SELECT clears the shared
                // selectedItems.
                reimbursementViewModel.uploadMode =
                    when (reimbursementViewModel.uploadMode) {
                        SelectMode.NORMAL -> SelectMode.MULTI_SELECT
                        SelectMode.MULTI_SELECT -> {
                            reimbursementViewModel.selectedItems.clear()
                            SelectMode.NORMAL
                        }
                    }
            }
                .padding(start = 12.dp, end = 12.dp)
        )
    }
}

/**
 * Header for the reimbursed list. It sums
 * mainViewModel.reimbursementGroupData.reimbursed_list.data with the same rule, real amount unless
 * it is zero, and toggles detailMode.
 */
@Composable
fun ReimbursementReimbursedHeaderItem(
    mainViewModel: MainViewModel,
    reimbursementViewModel: ReimbursementViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Blue5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val reimbursementGroupData = mainViewModel.reimbursementGroupData
        // A null group, null list or null data all fall back to an empty list, which shows a count
        // of 0 and a total of 0.00.
        val reimbursedResponse = reimbursementGroupData?.reimbursed_list
        val size = reimbursedResponse?.data.orEmpty().size
        val totalAmount = reimbursedResponse?.data.orEmpty().fold(BigDecimal.valueOf(0)) { acc, bean ->
            val realAmount = bean.total_real_amount.toSafeBigDecimal()
            acc + (if (realAmount.compareTo(BigDecimal.ZERO) == 0) bean.total_amount.toSafeBigDecimal() else realAmount)
        }.setScale(2, RoundingMode.HALF_UP)
        Text(
            text = stringResource(
                R.string.reimbursed_count_total_amount, size, totalAmount.toString()
            ),
            modifier = Modifier.padding(start = 14.dp),
            color = Black2_5,
            fontSize = 16.fpSp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.weight(1f))
        FPText(
            text = reimbursementViewModel.detailMode.desc,
            contentAlignment = Alignment.Center,
            fontSize = 13.fpSp,
            color = Blue1,
            modifier = ClickModifiers.clickable(
                Modifier
                    .padding(end = 12.dp)
                    .height(28.dp)
                    .border(1.dp, Blue1, AppShapes.rounded8dp)
            ) {
                // Mirror of the processing header's guard: detailMode cannot change while listMode
                // is in MULTI_SELECT.
                if (reimbursementViewModel.listMode == SelectMode.MULTI_SELECT) {
                    fpToast("请取消选择后再点击")
                    return@clickable
                }
                // Flips detailMode. Leaving MULTI_SELECT clears selectedItems, which also removes
                // the borders drawn by the REIMBURSED branch of ReimbursementItem.
                reimbursementViewModel.detailMode =
                    when (reimbursementViewModel.detailMode) {
                        SelectMode.NORMAL -> SelectMode.MULTI_SELECT
                        SelectMode.MULTI_SELECT -> {
                            reimbursementViewModel.selectedItems.clear()
                            SelectMode.NORMAL
                        }
                    }
            }
                .padding(start = 12.dp, end = 12.dp)
        )
    }
}

/**
 * Draws one card whose style and inner content depend on the bean's status, and always composes
 * the rename dialog after it. A tap on any card opens the detail screen through AppNavigator,
 * whatever the selection mode. Statuses other than the three handled ones draw no card, but the
 * dialog is still composed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ReimbursementItem(
    reimbursementBean: ReimbursementBean,
    index: Int,
    reimbursementViewModel: ReimbursementViewModel,
    onClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // Remembered per card. It is handed to the content composables as a MutableState, so they can
    // set it to open this card's rename dialog.
    val openRenameDialog = remember { mutableStateOf(false) }
    // Both helper results are computed once per composition and passed unchanged to whichever
    // content composable the status selects.
    val iconAndDesc =
        ReimbursementStatusHelper.getIconAndDesc(reimbursementBean)
    val renameEnable =
        ReimbursementStatusHelper.isRenameEnable(reimbursementBean)
    // The status value is mapped to an enum. Each branch checks its own mode: detailMode for
    // REIMBURSED, listMode for IN_PROGRESS and uploadMode for ARCHIVED.
    when (ReimbursementStatus.fromValue(reimbursementBean.status)) {

        ReimbursementStatus.REIMBURSED -> {
            val modifier = ClickModifiers.clickable(
                Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .then(
                        if (reimbursementViewModel.detailMode == SelectMode.MULTI_SELECT && reimbursementViewModel.selectedItems.any { it.id == reimbursementBean.id }) {
                            // A solid Blue1 border appears only when detailMode is MULTI_SELECT
                            // and selectedItems holds an item with this bean's id. Otherwise no
                            // border is added.
                            Modifier.border(1.dp, Blue1, AppShapes.rounded8dp)
                        } else Modifier
                    ),
            ) {
                // Only the bean id is passed. The detail screen gets nothing else from this card.
                AppNavigator.openReimbursementDetail(context, reimbursementBean.id)
            }

            Card(
                modifier,
                shape = AppShapes.rounded8dp
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Brush.linearGradient(listOf(Black8, White)), AppShapes.rounded8dp)
                ) {
                    ReimbursementCardContent(
                        reimbursementViewModel,
                        reimbursementBean,
                        iconAndDesc,
                        renameEnable,
                        openRenameDialog,
                        onClick,
                        context
                    )
                }
            }
        }

        // The in-progress style always has an orange outline. It is solid when this card is
        // selected under listMode MULTI_SELECT, and dashed otherwise.
        ReimbursementStatus.IN_PROGRESS -> {
            val modifier = ClickModifiers.clickable(
                Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .then(
                        if (reimbursementViewModel.listMode == SelectMode.MULTI_SELECT && reimbursementViewModel.selectedItems.any { it.id == reimbursementBean.id }) {
                            Modifier.border(1.dp, Orange1, AppShapes.rounded8dp)
                        } else Modifier.dashedBorder(
                            1.dp,
                            Orange1,
                            AppShapes.rounded8dp,
                            3.dp,
                            1.dp
                        )
                    ),
            ) {
                AppNavigator.openReimbursementDetail(context, reimbursementBean.id)
            }
            Card(
                modifier,
                shape = AppShapes.rounded8dp,
                backgroundColor = White
            ) {
                // This is the only branch that passes index to its content composable. Its
                // ConstraintLayout gets no gradient background, because the card's White
                // background is used instead.
                ConstraintLayout {
                    ReimbursementItemContent(
                        reimbursementViewModel,
                        index,
                        reimbursementBean,
                        iconAndDesc,
                        renameEnable,
                        openRenameDialog,
                        onClick,
                        context
                    )
                }
            }
        }

        // The archived style is the same as the reimbursed one, but selection is judged by
        // uploadMode. Its content composable is not given context.
        ReimbursementStatus.ARCHIVED -> {
            val modifier = ClickModifiers.clickable(
                Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .then(
                        if (reimbursementViewModel.uploadMode == SelectMode.MULTI_SELECT && reimbursementViewModel.selectedItems.any { it.id == reimbursementBean.id }) {
                            Modifier.border(1.dp, Blue1, AppShapes.rounded8dp)
                        } else Modifier
                    ),
            ) {
                AppNavigator.openReimbursementDetail(context, reimbursementBean.id)
            }
            Card(
                modifier,
                shape = AppShapes.rounded8dp
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Brush.linearGradient(listOf(Black8, White)), AppShapes.rounded8dp)
                ) {
                    ReimbursementItemContentLambda(
                        reimbursementViewModel,
                        reimbursementBean,
                        iconAndDesc,
                        renameEnable,
                        openRenameDialog,
                        onClick
                    )
                }
            }
        }
        else -> {}
    }

    // The rename dialog. Because dismissOnConfirm is false, it closes only when onConfirm sets
    // openRenameDialog to false. An over-long title therefore keeps it open.
    FPAlertDialog(
        showDialog = openRenameDialog,
        title = stringResource(R.string.rename_reimbursement),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 22.dp, top = 16.dp, end = 22.dp, bottom = 46.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The focus requester is remembered, so the same instance stays attached to the
                // text field across recompositions.
                val focusRequester = remember { FocusRequester() }
                val keyboard = LocalSoftwareKeyboardController.current
                // The effect is keyed on the dialog's shown flag, so it restarts each time the
                // dialog opens or closes. It receives the focus requester and keyboard controller
                // it needs.
                LaunchedEffect(
                    openRenameDialog.value,
                    DelayedShowEffect(openRenameDialog, focusRequester, keyboard)
                )
                Text(
                    text = stringResource(R.string.reimbursement_name),
                    color = Black6,
                    fontSize = 16.fpSp
                )
                // This is set by FocusStateChangeHandler when the field gains or loses focus. It
                // drives the border colour and whether the clear icon is shown.
                val editFocus = remember { mutableStateOf(false) }
                Row(
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, if (editFocus.value) Blue1 else Border1, AppShapes.rounded8dp)
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field is bound to the view model's titleValue rather than local state.
                    // That shared value is what renameReimbursement and onDismiss read or reset.
                    BasicTextField(
                        value = reimbursementViewModel.titleValue,
                        onValueChange = TextFieldValueChangeHandler(reimbursementViewModel),
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 10.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged(remember(editFocus) { FocusStateChangeHandler(editFocus) }),
                        textStyle = TextStyle(
                            color = Black1,
                            fontSize = 17.fpSp
                        ),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { DecorationBoxContent(reimbursementViewModel).invoke(it) }
                    )

                    // The clear icon appears only when the field has focus and the text holds
                    // something other than whitespace. An all-blank title shows no icon.
                    if (reimbursementViewModel.titleValue.text.isNotBlank() && editFocus.value) {
                        Image(
                            painterResource(R.drawable.clear_edit),
                            contentDescription = null,
                            modifier = ClickModifiers.simpleClickable(
                                Modifier,
                                onClick = ClearTextAction(reimbursementViewModel)
                            )
                                .padding(horizontal = 12.dp, vertical = 14.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }
        },
        confirmText = stringResource(R.string.confirm_rename),
        dismissOnConfirm = false,
        dismissText = stringResource(R.string.cancel),
        onConfirm = {
            if (reimbursementViewModel.titleValue.text.length > 20) {
                // Titles longer than 20 characters are refused. Exactly 20 passes and 21 shows
                // this toast. The early return skips closing the dialog.
                fpToast(R.string.title_exceeded_limit)
                return@FPAlertDialog
            }
            (context as? ActivityLoadingHelper)?.apply {
                // Loading is shown and the rename is requested only when the context is an
                // ActivityLoadingHelper. With any other context the dialog still closes, but no
                // request is made.
                showLoading(resources.getString(R.string.deleting_invoice))
                reimbursementViewModel.renameReimbursement(reimbursementBean.id)
            }
            openRenameDialog.value = false
        },
        onDismiss = {
            val text = reimbursementViewModel.reimbursement?.title.orEmpty()
            reimbursementViewModel.titleValue =
                TextFieldValue(
                    text = text,
                    selection = TextRange(reimbursementViewModel.reimbursement?.title?.length.orZero())
                )
        })
}

/**
 * A card for choosing a reimbursement. It highlights the one whose id equals
 * mainViewModel.selectedReimbursement, and a tap opens ReimbursementActivity directly with an
 * Intent instead of going through AppNavigator.
 */
@Composable
fun ReimbursementSelectionItem(
    reimbursementBean: ReimbursementBean,
    mainViewModel: MainViewModel,
) {
    val context = LocalContext.current
    // The id is null when nothing is selected. In that case every card takes the unselected
    // Orange1 style.
    val selectId = mainViewModel.selectedReimbursement?.id

    val iconAndDesc =
        ReimbursementStatusHelper.getIconAndDesc(reimbursementBean)
    val insertEnable =
        ReimbursementStatusHelper.isInsertEnable(reimbursementBean)
    // The selected card uses Blue1 and the others use Orange1. The last dashedBorder argument is
    // 0.dp for the selected card and 1.dp for the rest.
    val modifier = ClickModifiers.clickable(
        Modifier
            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .dashedBorder(
                1.dp,
                if (selectId == reimbursementBean.id) Blue1 else Orange1,
                AppShapes.rounded8dp,
                3.dp,
                if (selectId == reimbursementBean.id) 0.dp else 1.dp,
            )
    ) {
        // The id is passed under the "reimbursement_id" extra. The activity has to read it under
        // this exact key.
        val intent = Intent(context, ReimbursementActivity::class.java)
        intent.putExtra("reimbursement_id", reimbursementBean.id)
        context.startActivity(intent)
    }
    Card(
        modifier,
        shape = AppShapes.rounded8dp,
        backgroundColor = White
    ) {
        ConstraintLayout {
            // This overload takes a selected flag, insertEnable and mainViewModel instead of the
            // view-model-and-rename arguments used by ReimbursementItem.
            ReimbursementItemContent(
                selectId == reimbursementBean.id,
                reimbursementBean,
                iconAndDesc,
                insertEnable,
                mainViewModel
            )
        }
    }
}
