/*
 * Renders the list of other import records for the inbox, backed entirely by InboxViewModel, plus
 * two card layouts for a single ImportLogBean. OtherRecordContent turns pull-down and load-more
 * gestures into loadOtherImportLogList calls and copies the view model's otherRefreshState and
 * otherLoadMoreState flags back into the layout. It also keeps polling while otherProcessingIds is
 * non-empty. OtherRecordImportLogCard summarises a finished import from its success, duplicate and
 * unknown counts, falling back to status fields when no count pattern matches.
 * OtherRecordImportLogProcessingCard shows an animated in-progress card; once its id appears in
 * otherCompletedIds, it removes that id from otherProcessingIds, which restarts the polling effect
 * of the list composable.
 */
package app.inbox.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageLoadMore
import com.nortator.fapiaohezi.base.PageRefresh
import com.nortator.fapiaohezi.email.inbox.ImportLogBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import talvelio.EmptyCard
import app.fapiao.detail.EmptyStateType
import app.fapiao.detail.ImportMethod
import app.dialog.FPHorizontalDivider
import app.util2.FPText
import app.util2.fpSp
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.swapList
import valbevik.orZero
import valbevik.fpClickable
import navigation.AppNavigator
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import ui.theme.Rounded13dp
import ui.theme.Rounded8dp
import ui.theme.Black
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Brown1
import ui.theme.Orange1
import ui.theme.Orange4
import ui.theme.Purple2
import ui.theme.Purple3
import ui.theme.White

/**
 * Entry composable for the list. It holds no list data of its own and reads everything from
 * inboxViewModel, so the lists, flags and id collections it observes must be Compose state in the
 * view model for changes to cause recomposition.
 */
@Composable
fun OtherRecordContent(inboxViewModel: InboxViewModel) {
    // The header state's onRefresh fires on a pull-down and only requests PageRefresh from the
    // view model. It does not reset the indicator itself; that is left to the effect that mirrors
    // otherRefreshState.
    val refreshState = rememberRefreshLayoutState(
        onRefresh = {
            inboxViewModel.loadOtherImportLogList(PageRefresh)
        }
    )
    // A second, independent refresh-layout state drives the footer. Its onRefresh acts as the
    // load-more trigger and requests PageLoadMore, so the two gestures never share one loading
    // flag.
    val loadMoreState = rememberRefreshLayoutState(
        onRefresh = {
            inboxViewModel.loadOtherImportLogList(PageLoadMore)
        }
    )
    // Keyed on the flag's value, this effect reruns only when otherRefreshState changes and copies
    // it into the layout state. Without it, the header state would not follow the view model after
    // the first pull.
    LaunchedEffect(inboxViewModel.otherRefreshState) {
        // setRefreshing runs inside the effect coroutine. On first composition it also runs once
        // with whatever initial value the flag has.
        refreshState.setRefreshing(inboxViewModel.otherRefreshState)
    }

    // Same mirroring for the footer: changes to otherLoadMoreState are pushed into loadMoreState,
    // so the view model decides when the load-more indicator ends.
    LaunchedEffect(inboxViewModel.otherLoadMoreState) {
        // Keyed on the value, so repeated recompositions with an unchanged flag do not call
        // setRefreshing again.
        loadMoreState.setRefreshing(inboxViewModel.otherLoadMoreState)
    }

    // 有处理中的记录时继续轮询列表
    LaunchedEffect(inboxViewModel.otherProcessingIds.toList()) {
        // The key is a fresh copy of otherProcessingIds, and LaunchedEffect compares keys by
        // equality. The effect therefore restarts whenever an id is added or removed, but not on a
        // recomposition with the same ids. Each restart cancels the previous effect coroutine
        // before this check runs again.
        if (inboxViewModel.otherProcessingIds.isNotEmpty()) {
            // Polling is started only while at least one record is processing. For example,
            // removing the last id yields an empty key list: the previous effect coroutine is
            // cancelled and this branch is skipped.
            inboxViewModel.loopOtherImportLogList()
        }
    }

    // The refreshable layout from the compose_views library wraps the list with both gestures at
    // once: refreshState drives the pull-down header and loadMoreState drives the footer.
    VerticalRefreshableLayout(
        refreshState = refreshState,
        loadMoreState = loadMoreState,
        modifier = Modifier.fillMaxWidth(),
        isLoadMoreEnabled = inboxViewModel.isOtherLastPage()
    ) {
        // An empty otherImportLogList shows EmptyCard instead of the LazyColumn. The empty card is
        // still laid out inside the refreshable layout, within the same gesture handling.
        if (inboxViewModel.otherImportLogList.isEmpty()) {
            // EmptyStateType.INBOX_OTHER_RECORD is passed as the stateType, and fillMaxSize gives
            // the card the whole refresh area.
            EmptyCard(
                stateType = EmptyStateType.INBOX_OTHER_RECORD,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // The items come from the LazyListScope lambda returned by
            // InboxListContent(inboxViewModel). The 10.dp contentPadding applies around the whole
            // list, not between items.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(10.dp),
                content = InboxListContent(inboxViewModel)
            )
        }
    }
}

/**
 * A Card with onClick is an experimental Material API, hence the opt-in. Draws the card for a
 * finished import: a header with the method label and date, then the title and a divider, then a
 * 40.dp footer whose contents depend on which of the three counts are positive.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OtherRecordImportLogCard(
    importLogBean: ImportLogBean,
    inboxViewModel: InboxViewModel,
) {
    // The context is read once here and passed both to the navigator and to every click-handler
    // factory in the footer.
    val context = LocalContext.current
    // ImportMethod.fromType maps the bean's type_id to the method whose label heads the card. The
    // same method is passed on every detail navigation and to every action factory.
    val importMethod = ImportMethod.fromType(importLogBean.type_id)
    // Tapping anywhere on the card opens the import log detail for this id under
    // ImportLogKind.OTHERS.index. The smaller clickable areas in the footer have their own
    // handlers.
    Card(
        onClick = {
            AppNavigator.openImportLogDetail(
                context,
                ImportLogKind.OTHERS.index,
                importMethod,
                importLogBean.id
            )
        },
        shape = Rounded8dp,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = White
    ) {
        // The card content is a single column: header row, title, divider, then the status footer,
        // in that order.
        Column(modifier = Modifier.fillMaxWidth()) {
            // In the header row, the label takes the remaining width through weight(1f). The date
            // on the right is measured first at its natural width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is limited to one line, and minFontSize 6.fpSp is passed alongside the
                // 16.fpSp size.
                FPText(
                    text = importMethod.label,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp),
                    color = Black6,
                    fontSize = 16.fpSp,
                    minFontSize = 6.fpSp,
                    alignment = Alignment.CenterStart,
                    maxLines = 1
                )
                // A null display_date is shown as an empty string. The Text is still laid out,
                // just with no content.
                Text(
                    text = importLogBean.display_date ?: "",
                    color = Black6,
                    fontSize = 14.fpSp
                )
            }
            // A null title is shown as an empty string. The 16.dp bottom padding separates the
            // title from the divider below.
            Text(
                text = importLogBean.title ?: "",
                color = Black,
                fontSize = 16.fpSp,
                modifier = Modifier.padding(
                    start = 16.dp, end = 16.dp,
                    top = 10.dp, bottom = 16.dp
                )
            )
            // The divider separates the descriptive part of the card from the status footer.
            FPHorizontalDivider()
            // The footer has a fixed 40.dp height and 16.dp side padding. Each branch of the when
            // below emits exactly one Row into it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each count passes through orZero and is then compared with 0L, so the three
                // values used below are Long.
                val successCount = importLogBean.success_count.orZero()
                val duplicateCount = importLogBean.duplicate_count.orZero()
                val unknownCount = importLogBean.unknown_count.orZero()
                // The when takes the first branch that matches the sign pattern of the three
                // counts. The six explicit branches cover every pattern where success or duplicate
                // is positive. Success 0 and duplicate 0 with unknown above 0, all three at 0, and
                // any negative value all reach else. For example, 3/0/2
                // (success/duplicate/unknown) matches the fifth branch, while 0/0/2 falls through
                // to else.
                when {
                    // Success only, for example 5/0/0: a single blue icon and text. This is the
                    // only branch that uses received_invoice_count with the count converted to a
                    // String; the mixed branches use the count1 variants with the Long itself.
                    successCount > 0 && duplicateCount == 0L && unknownCount == 0L -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.import_succeed_ic),
                                contentDescription = "import_succeed"
                            )
                            Text(
                                text = stringResource(
                                    R.string.received_invoice_count,
                                    successCount.toString()
                                ),
                                color = Blue1,
                                fontSize = 14.fpSp,
                                modifier = Modifier.padding(start = 4.dp)
                            )
                        }
                    }

                    // Duplicates only, for example 0/4/0: the brown duplicate icon with
                    // already_existing_count and the count as a String.
                    successCount == 0L && duplicateCount > 0L && unknownCount == 0L -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.import_duplicated_ic),
                                contentDescription = "import_duplicated"
                            )
                            Text(
                                text = stringResource(
                                    R.string.already_existing_count,
                                    duplicateCount.toString()
                                ),
                                color = Brown1,
                                fontSize = 14.fpSp,
                                modifier = Modifier.padding(start = 4.dp)
                            )
                        }
                    }

                    // Success and duplicates with nothing unknown, for example 2/1/0: both groups
                    // side by side, using the count1 string resources. Because unknownCount is 0,
                    // there is no reason link or detail pill.
                    successCount > 0 && duplicateCount > 0 && unknownCount == 0L -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_succeed_ic),
                                    contentDescription = "import_succeed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.received_invoice_count1,
                                        successCount
                                    ),
                                    color = Blue1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }

                            // A 15.dp gap separates adjacent status groups; every multi-group
                            // branch uses the same spacing.
                            RowSpacer(15.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_duplicated_ic),
                                    contentDescription = "import_duplicated"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.already_existing_count1,
                                        duplicateCount
                                    ),
                                    color = Brown1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }
                        }
                    }

                    // Duplicates plus unrecognized files with no successes, for example 0/2/3.
                    // Whenever unknownCount is positive, the failed group also gets a reason link
                    // and a view-detail pill.
                    successCount == 0L && duplicateCount > 0L && unknownCount > 0L -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_duplicated_ic),
                                    contentDescription = "import_duplicated"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.already_existing_count1,
                                        duplicateCount
                                    ),
                                    color = Brown1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }

                            RowSpacer(15.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_failed_ic),
                                    contentDescription = "import_failed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.unrecognized_files_count1,
                                        unknownCount,
                                    ),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                                // This text is its own click target, separate from the card tap.
                                // Each branch wires a different handler factory here:
                                // OpenHelpLinkFirst in this branch, OpenHelpLinkSecond and
                                // OpenHelpLinkThird in the next two, and OpenHelpLinkFourth in the
                                // fallback of else.
                                FPText(
                                    text = " | 原因>",
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fpClickable(onClick = OpenHelpLinkFirst(context))
                                        .padding(start = 4.dp, end = 4.dp),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    alignment = Alignment.CenterStart
                                )

                                // The weight(1f) spacer pushes the pill to the end of the row that
                                // contains it.
                                Spacer(modifier = Modifier.weight(1f))
                                // A 75x26.dp pill with a 1.dp Orange1 border and an Orange4 fill,
                                // both drawn in the Rounded13dp shape. Its click handler is built
                                // by ImportLogActionFirst from the bean, the context and the
                                // method.
                                Row(
                                    modifier = Modifier
                                        .size(75.dp, 26.dp)
                                        .border(1.dp, Orange1, Rounded13dp)
                                        .background(Orange4, Rounded13dp)
                                        .fpClickable(
                                            onClick = ImportLogActionFirst(importLogBean, context, importMethod)
                                        ),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.view_detail),
                                        fontSize = 13.fpSp,
                                        color = Orange1
                                    )
                                    RowSpacer(2.dp)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_go_ic),
                                        contentDescription = null,
                                        modifier = Modifier,
                                        tint = Orange1
                                    )
                                }
                            }
                        }
                    }

                    // Success plus unrecognized files without duplicates, for example 3/0/2: the
                    // success group, then the failed group with its reason link and pill bound to
                    // the Second handlers.
                    successCount > 0 && duplicateCount == 0L && unknownCount > 0L -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_succeed_ic),
                                    contentDescription = "import_succeed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.received_invoice_count1,
                                        successCount
                                    ),
                                    color = Blue1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }

                            RowSpacer(15.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_failed_ic),
                                    contentDescription = "import_failed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.unrecognized_files_count1,
                                        unknownCount,
                                    ),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                                // Same reason text as in the previous branch, but bound to
                                // OpenHelpLinkSecond.
                                FPText(
                                    text = " | 原因>",
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fpClickable(onClick = OpenHelpLinkSecond(context))
                                        .padding(start = 4.dp, end = 4.dp),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    alignment = Alignment.CenterStart
                                )

                                Spacer(modifier = Modifier.weight(1f))
                                // The pill is styled like the others in the orange branches; only
                                // ImportLogActionSecond differs.
                                Row(
                                    modifier = Modifier
                                        .size(75.dp, 26.dp)
                                        .border(1.dp, Orange1, Rounded13dp)
                                        .background(Orange4, Rounded13dp)
                                        .fpClickable(
                                            onClick = ImportLogActionSecond(importLogBean, context, importMethod)
                                        ),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.view_detail),
                                        fontSize = 13.fpSp,
                                        color = Orange1
                                    )
                                    RowSpacer(2.dp)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_go_ic),
                                        contentDescription = null,
                                        modifier = Modifier,
                                        tint = Orange1
                                    )
                                }
                            }
                        }
                    }

                    // All three counts positive, for example 1/1/1: three groups in one row with
                    // the failed group last. Its reason link and pill use the Third handlers.
                    successCount > 0 && duplicateCount > 0 && unknownCount > 0 -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_succeed_ic),
                                    contentDescription = "import_succeed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.received_invoice_count1,
                                        successCount
                                    ),
                                    color = Blue1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }

                            RowSpacer(15.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_duplicated_ic),
                                    contentDescription = "import_duplicated"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.already_existing_count1,
                                        duplicateCount
                                    ),
                                    color = Brown1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }

                            // Second 15.dp gap; with three groups, this row carries the most
                            // content of any branch.
                            RowSpacer(15.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_failed_ic),
                                    contentDescription = "import_failed"
                                )
                                Text(
                                    text = stringResource(
                                        R.string.unrecognized_files_count1,
                                        unknownCount,
                                    ),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                                // Reason taps here go to the handler from OpenHelpLinkThird.
                                FPText(
                                    text = " | 原因>",
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fpClickable(onClick = OpenHelpLinkThird(context))
                                        .padding(start = 4.dp, end = 4.dp),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    alignment = Alignment.CenterStart
                                )

                                Spacer(modifier = Modifier.weight(1f))
                                // The pill's handler comes from ImportLogActionThird.
                                Row(
                                    modifier = Modifier
                                        .size(75.dp, 26.dp)
                                        .border(1.dp, Orange1, Rounded13dp)
                                        .background(Orange4, Rounded13dp)
                                        .fpClickable(
                                            onClick = ImportLogActionThird(importLogBean, context, importMethod)
                                        ),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.view_detail),
                                        fontSize = 13.fpSp,
                                        color = Orange1
                                    )
                                    RowSpacer(2.dp)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_go_ic),
                                        contentDescription = null,
                                        modifier = Modifier,
                                        tint = Orange1
                                    )
                                }
                            }
                        }
                    }

                    else -> {
                        // This branch is reached only when no count pattern above matched: all
                        // counts 0, only unknown files, or a negative count. The status and
                        // delay_limit fields then choose between two layouts.
                        val status = importLogBean.status
                        // Only status 2 together with delay_limit 1 selects the purple queuing
                        // layout. Any other combination, including null values if those fields are
                        // nullable, shows the orange layout.
                        if (status == 2 && importLogBean.delay_limit == 1) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_queuing_ic),
                                    contentDescription = "import_failed",
                                    modifier = Modifier.size(16.dp)
                                )
                                // The queuing label and its reason marker form a single FPText, so
                                // the whole text is one tap target. It is handled by
                                // OpenImportLimitInfo rather than a help-link factory.
                                FPText(
                                    text = "排队中 | 原因>",
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fpClickable(onClick = OpenImportLimitInfo(context))
                                        .padding(start = 4.dp, end = 4.dp),
                                    color = Purple2,
                                    fontSize = 14.fpSp,
                                    alignment = Alignment.CenterStart
                                )
                                // The spacer pushes the purple pill to the end of the row.
                                Spacer(modifier = Modifier.weight(1f))
                                // The purple pill mirrors the orange ones, using Purple2 for the
                                // border and text and Purple3 for the fill, and is wired to
                                // ImportLogActionFourth.
                                Row(
                                    modifier = Modifier
                                        .size(75.dp, 26.dp)
                                        .border(1.dp, Purple2, Rounded13dp)
                                        .background(Purple3, Rounded13dp)
                                        .fpClickable(
                                            onClick = ImportLogActionFourth(importLogBean, context, importMethod)
                                        ),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.view_detail),
                                        fontSize = 13.fpSp,
                                        color = Purple2
                                    )
                                    RowSpacer(2.dp)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_go_ic),
                                        contentDescription = null,
                                        modifier = Modifier,
                                        tint = Purple2
                                    )
                                }
                            }
                        } else {
                            // Fallback layout, for example counts 0/0/0 with status 1: the failed
                            // icon at 16.dp with a combined label. Its reason handler comes from
                            // OpenHelpLinkFourth.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.import_failed_ic),
                                    contentDescription = "import_failed",
                                    modifier = Modifier.size(16.dp)
                                )
                                FPText(
                                    text = "似乎未发现发票 | 原因>",
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fpClickable(onClick = OpenHelpLinkFourth(context))
                                        .padding(start = 4.dp, end = 4.dp),
                                    color = Orange1,
                                    fontSize = 14.fpSp,
                                    alignment = Alignment.CenterStart
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // The fallback pill uses ImportLogActionFifth;
                                // ImportLogActionSixth is used by the processing card.
                                Row(
                                    modifier = Modifier
                                        .size(75.dp, 26.dp)
                                        .border(1.dp, Orange1, Rounded13dp)
                                        .background(Orange4, Rounded13dp)
                                        .fpClickable(
                                            onClick = ImportLogActionFifth(importLogBean, context, importMethod)
                                        ),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.view_detail),
                                        fontSize = 13.fpSp,
                                        color = Orange1
                                    )
                                    RowSpacer(2.dp)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_go_ic),
                                        contentDescription = null,
                                        modifier = Modifier,
                                        tint = Orange1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Opts into the experimental Material API (clickable Card) and the animation API
 * (AnimatedContent). Draws the card for a record that is still processing: a looping Lottie
 * animation beside the method label and title, a fixed notice line, and a rotating tip line with a
 * view-detail pill. It also watches otherCompletedIds, so the record leaves the processing set as
 * soon as its id is reported complete.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalAnimationApi::class)
@Composable
fun OtherRecordImportLogProcessingCard(
    importLogBean: ImportLogBean,
    inboxViewModel: InboxViewModel,
) {
    // As in the finished card, the context feeds the navigator and the ImportLogActionSixth
    // factory.
    val context = LocalContext.current
    // The method is derived from type_id in the same way as in the finished card, so both cards
    // show the same label for a record.
    val importMethod = ImportMethod.fromType(importLogBean.type_id)

    // 处理完成后移出处理中列表并刷新记录列表
    LaunchedEffect(inboxViewModel.otherCompletedIds.toList()) {
        // The key is a copy of otherCompletedIds, so this effect reruns whenever that collection's
        // contents change. Each card checks only its own id, so with several processing cards,
        // every card reruns on each completion but only the matching one acts.
        if (inboxViewModel.otherCompletedIds.contains(importLogBean.id)) {
            // Removing the id changes otherProcessingIds, which restarts the polling effect in
            // OtherRecordContent. When the last id is removed, no new poll is started there.
            inboxViewModel.otherProcessingIds.remove(importLogBean.id)
            // combinedOtherLogList is handed to swapList on otherImportLogList only after the id
            // has been removed, so within one effect run the processing set changes first.
            inboxViewModel.otherImportLogList.swapList(inboxViewModel.combinedOtherLogList)
        }
    }
    // Card-level navigation matches the finished card, so a tap opens the detail for this id even
    // while processing.
    Card(
        onClick = {
            AppNavigator.openImportLogDetail(
                context,
                ImportLogKind.OTHERS.index,
                importMethod,
                importLogBean.id
            )
        },
        shape = Rounded8dp,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = White
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The top row has no start padding, so the 76.dp animation sits against the card's
            // left edge; the end padding is 12.dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // rememberLottieComposition loads the raw resource asynchronously. The composition
                // is null until it is parsed, and LottieAnimation draws nothing until then.
                // Because it is remembered, the resource is not reloaded on every recomposition.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.import_processing)
                )
                // IterateForever loops the animation for as long as the card stays composed.
                // ContentScale.Inside inside the 76.dp box only scales down, never up.
                LottieAnimation(
                    composition,
                    modifier = Modifier.size(76.dp),
                    iterations = LottieConstants.IterateForever,
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.Inside
                )
                // The text column takes the width left over after the animation and the row's end
                // padding.
                Column(modifier = Modifier.weight(1f)) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        FPText(
                            text = importMethod.label,
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 4.dp),
                            color = Black6,
                            fontSize = 16.fpSp,
                            minFontSize = 6.fpSp,
                            alignment = Alignment.CenterStart,
                            maxLines = 1
                        )
                        // A fixed status word stands where the finished card shows display_date.
                        Text(
                            text = "处理中",
                            color = Black3,
                            fontSize = 14.fpSp
                        )
                    }
                    // An 8.dp gap separates the label row from the title; a null title again shows
                    // as an empty string.
                    ColumnSpacer(8.dp)
                    Text(
                        text = importLogBean.title ?: "",
                        modifier = Modifier,
                        color = Black,
                        fontSize = 16.fpSp
                    )
                }
            }
            // The 16.dp space, the divider and the 10.dp space separate the header area from the
            // notice and tip lines.
            ColumnSpacer(16.dp)
            FPHorizontalDivider()
            ColumnSpacer(10.dp)
            // The notice text is a constant and is not derived from the bean.
            Text(
                text = "受对方服务器取票频率限制，预估10秒～3分钟",
                color = Black6,
                fontSize = 14.fpSp,
                modifier = Modifier.padding(start = 16.dp)
            )
            // The tip row holds the animated tip, which takes the remaining width, and the pill at
            // its end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The list is rebuilt on each recomposition but its contents never change.
                // RotatingTipLoop keeps the list from the first composition, because
                // LaunchedEffect(Unit) ignores later blocks. AnimatedTipContent receives the
                // current list. Both see the same eight entries.
                val messages = listOf(
                    "正在分析内容…",
                    "正在分析是否存在附件…",
                    "正在探测网址链接…",
                    "正在解析PDF/OFD/XML格式…",
                    "对方开票服务限频，切换服务器（约10秒）…",
                    "对方开票服务繁忙，正在重试（第2次）…",
                    "对方服务无响应，正在重试（第3次）…",
                    "持续静默处理中，完成后会通知您…"
                )
                // The tip index is remembered per card and starts at 0. It is state so that writes
                // from the loop recompose AnimatedContent. Because both this state and the
                // Unit-keyed effect start when the card enters composition, a card that leaves and
                // re-enters, for example after being scrolled out of a LazyColumn, starts again
                // from the first tip.
                val tipIndexState = remember { mutableStateOf(0) }
                // 轮流切换提示文案
                LaunchedEffect(Unit, block = RotatingTipLoop(messages, tipIndexState))
                ColumnSpacer(6.dp)
                // AnimatedContent animates each time tipIndexState.value changes. The content
                // lambda receives the target index as it and forwards it, together with its
                // receiver scope, to the function returned by AnimatedTipContent(messages).
                AnimatedContent(
                    targetState = tipIndexState.value,
                    modifier = Modifier.weight(1f),
                    content = { AnimatedTipContent(messages).invoke(this, it) }
                )
                // The blue pill, 72x24.dp, is wired to ImportLogActionSixth. Its 12.dp end padding
                // keeps it off the card's right edge.
                Row(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(72.dp, 24.dp)
                        .border(1.dp, Blue1, Rounded13dp)
                        .background(Blue5, Rounded13dp)
                        .fpClickable(
                            onClick = ImportLogActionSixth(importLogBean, context, importMethod)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.view_detail),
                        fontSize = 13.fpSp,
                        color = Blue1
                    )
                    RowSpacer(2.dp)
                    Icon(
                        painter = painterResource(R.drawable.ic_go_ic),
                        contentDescription = null,
                        modifier = Modifier,
                        tint = Blue1
                    )
                }
            }
            // A 12.dp bottom margin closes the card below the tip row.
            ColumnSpacer(12.dp)
        }
    }
}
