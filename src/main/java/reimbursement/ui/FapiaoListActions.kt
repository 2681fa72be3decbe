/*
 * Renders two parts of a reimbursement screen in Compose: a collapsible, drag-reorderable list of
 * one category's fapiao, and a row for adding fapiao and editing the reimbursement remark.
 * FapiaoSetItem copies the set's fapiao_list into a local state list and shows it only while the
 * set's cate_id is in selectedIds. That same list goes to the move, drag-over, drop and
 * row-content helpers, so reordering and rendering work on one shared list.
 * ReimbursementAddFapiaoRow checks ReimbursementStatusHelper before opening the fapiao picker, and
 * opens a remark dialog seeded from audit_remark. Results from both dialogs go back through
 * handler objects built around the reimbursement view model.
 */
package reimbursement.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.fpClickable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import app.util2.RowSpacer
import app.util2.getFpSp
import app.util2.swapList
import app.tracking.trackEvent
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.blankj.utilcode.util.ActivityUtils
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import app.util2.fpSp
import valbevik.orZero
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import reimbursement.ui.ReimbursementEntry

/**
 * The view models and the optional launcher are forwarded unchanged to the row content;
 * activityLauncher may be null.
 */
@Composable
fun FapiaoSetItem(
    fapiaoSetBean: FapiaoSetBean,
    reimbursementViewModel: ReimbursementViewModel,
    categoryViewModel: CategoryViewModel,
    talveLioViewModel: TalveLioViewModel,
    mainViewModel: MainViewModel,
    activityLauncher: ActivityResultLauncher<Intent>?,
) {
    // Remembered without a key, so one list instance survives recomposition; the handler
    // remembered below is keyed on this instance.
    val fapiaoList = remember { mutableStateListOf<FapiaoBean>() }
    // Keyed on fapiaoSetBean: a new or unequal bean refills the local list through swapList, while
    // an unchanged bean leaves local drag reorders in place.
    LaunchedEffect(fapiaoSetBean) {
        fapiaoList.swapList(fapiaoSetBean.fapiao_list)
    }
    Column(
        modifier = Modifier.fillMaxWidth().background(White)
    ) {
        // Both conditions must hold: the category is selected and the set has fapiao. The
        // emptiness check reads the bean's list, not the local copy, which the effect above fills
        // only after the first composition.
        AnimatedVisibility(
            visible = (reimbursementViewModel.selectedIds
                .contains(fapiaoSetBean.cate_id)) && fapiaoSetBean.fapiao_list.isNotEmpty()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Built once per list instance, so the move handler is not recreated when the item
                // content recomposes.
                val onMove = remember(fapiaoList) { FapiaoMoveHandler(fapiaoList) }
                // Drag-to-reorder state for the fapiao list
                val reorderState = rememberReorderableLazyListState(
                    onMove = onMove,
                    canDragOver = FapiaoCanDragOverCheck(reimbursementViewModel, fapiaoList),
                    onDragEnd = FapiaoDropHandler(reimbursementViewModel, fapiaoList)
                )
                // The height bounds grow with the item count. For example, 3 fapiao give 588dp to
                // 630dp, so every row is laid out inside the outer column.
                // reorderable(reorderState) and the shared listState tie drag gestures to this
                // list.
                LazyColumn(
                    modifier = Modifier
                        .heightIn(
                            min = 196.dp * fapiaoList.size,
                            max = 210.dp * fapiaoList.size
                        )
                        .background(White)
                        .reorderable(reorderState),
                    state = reorderState.listState,
                    content = FapiaoLazyListContent(
                        fapiaoList,
                        reorderState,
                        reimbursementViewModel,
                        categoryViewModel,
                        talveLioViewModel,
                        mainViewModel,
                        activityLauncher
                    )
                )

                // A tap anywhere on this 42dp footer runs RemoveCategoryAction for this set. The
                // end padding comes after the click modifier, so it lies inside the tappable area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp)
                        .fpClickable(onClick = RemoveCategoryAction(reimbursementViewModel, fapiaoSetBean))
                        .padding(
                            end = 10.dp,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The arrow drawable is flipped by rotating it 180 degrees rather than by
                    // using a second asset.
                    Image(
                        modifier = Modifier.padding(start = 4.dp).rotate(180f),
                        painter = painterResource(id = R.drawable.arrow_ask2),
                        contentDescription = null,
                    )
                    RowSpacer(3.dp)
                    Text(
                        text = stringResource(R.string.perform_action_to_list),
                        fontSize = getFpSp(14), color = Blue1
                    )
                }
                // A 10dp Blue5 band that separates this set from whatever follows it.
                Box(modifier = Modifier.fillMaxWidth().height(10.dp).background(Blue5))
            }
        }
    }
}

/**
 * Draws a divider, then a 44dp row. Its left part opens the fapiao picker and its right part edits
 * the remark.
 */
@Composable
fun ReimbursementAddFapiaoRow(reimbursementViewModel: ReimbursementViewModel) {
    val context  = LocalContext.current
    Column (modifier = Modifier.fillMaxWidth()) {
        //添加按钮
        FPHorizontalDivider()
        // Kept as a Float and converted with .dp, so the same value pads both sides.
        val leftPadding = 10f
        // The 10dp side padding comes before fpClickable and stays outside the tap area. The 20dp
        // start padding comes after it and is tappable.
        Row(
            modifier = Modifier
                .padding(start = leftPadding.dp, end = leftPadding.dp)
                .height(44.dp)
                .fillMaxWidth()
                .background(color = White)
                .fpClickable {
                    // 添加到已有报销集
                    var canModify = ReimbursementStatusHelper.isInsertEnable(reimbursementViewModel.reimbursement)
                    // isInsertEnable returns a pair. The first value says whether adding is
                    // allowed, and the second is the message toasted when it is not.
                    if (!canModify.first) {
                        fpToast(canModify.second)
                    } else {
                        // Opens the picker in ADD_TO_REIMBURSEMENT mode. The chosen ids go to
                        // FapiaoIdListHandler, which holds the same context and view model.
                        FapiaoSelectFragment
                            .show(ReimbursementEntry.ADD_TO_REIMBURSEMENT)
                            .onSelected(FapiaoIdListHandler(context, reimbursementViewModel))
                            .showFromContext(context)
                        // The event is logged only on the allowed path, after the picker has been
                        // shown.
                        trackEvent("事件|报销集追加发票")
                    }
                }
                .padding(start = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.icon_add_fapiao),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Black2_5)
            )
            Text(
                modifier = Modifier.padding(start = 5.dp),
                text = stringResource(R.string.reimbursement_card_add_fapiao),
                color = Black2,
                fontSize = 13.fpSp,
            )

            // 添加说明
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .fpClickable {
                        // Pre-fills the dialog with the current remark and a collapsed selection
                        // at its end. For example, "abc" puts the cursor at 3, and a null remark
                        // gives "" with the cursor at 0. The dialog is shown on the top activity,
                        // not on the composition's context.
                        UpdateRemarkDialog.newInstance(TextFieldValue(reimbursementViewModel.reimbursement?.audit_remark
                            ?: "", TextRange(reimbursementViewModel.reimbursement?.audit_remark?.length.orZero())))
                            .onSelected(ReimbursementSelectHandler(reimbursementViewModel))
                            .showWhenResumed(ActivityUtils.getTopActivity())
                    }
                    .padding(start = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                val remarkEmpty = "报销集说明"
                // takeIf makes an empty remark fall back to the placeholder, just as a null
                // reimbursement or remark does.
                val remark = reimbursementViewModel.reimbursement?.audit_remark?.takeIf { it.isNotEmpty() } ?: remarkEmpty
                // Weight plus right alignment keeps the text against the edit icon. A long remark
                // stays on one line and ends in an ellipsis.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text=remark,
                    color = Black3,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.Right,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                RowSpacer(2.dp)
                Image(
                    modifier = Modifier,
                    painter = painterResource(R.mipmap.edit),
                    contentDescription = "",
                )
            }
        }
    }
}
