/*
 * Builds the Compose pieces of an invoice search screen: an empty-state placeholder, a hint that
 * resets all three reimbursement-status lists, refreshable list cards for invoices and
 * reimbursements, and tab items that show a count per tab. In each card, a pull or load-more
 * gesture runs the lambda given to rememberRefreshLayoutState, which calls a view model refresh
 * method with the current search text (and, for invoices, the selected tags). LaunchedEffect
 * blocks then copy the view model's loading flags back into those indicator states. InvoiceState
 * and TagViewModel are shared by every composable here and supply the keyword and tag set.
 */
package app.fapiao.search

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageLoadMore
import com.nortator.fapiaohezi.base.PageRefresh
import com.nortator.fapiaohezi.base.PageReset
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import valbevik.fpClickable
import valbevik.orZero
import refresh.VerticalRefreshableLayout
import refresh.rememberRefreshLayoutState
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue5

// ===== Compose UI Components =====

@Composable
fun FapiaoEmpty() {
    // The image gets a null content description, so accessibility services treat it as decorative
    // and read only the hint text below it.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 132.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_empty_fapiao),
            null
        )
        ColumnSpacer(12.dp)
        Text(
            text = stringResource(R.string.fapiao_empty_hint),
            color = Black2_5,
            fontSize = 14.fpSp
        )
    }
}

/**
 * Uses the same layout as FapiaoEmpty but adds a clickable hint line whose wording depends on
 * which list is empty.
 */
@Composable
fun FapiaoHint(
    searchViewModel: InvoiceState,
    mainViewModel: MainViewModel,
    tagViewModel: TagViewModel,
    listType: Int
) {

    // The focus manager is read here during composition because the click lambda below is not
    // composable and cannot read composition locals itself.
    val focusManager = LocalFocusManager.current

    // Any listType other than the first two falls to the reimbursed wording, so both
    // REIMBURSED.index and REIMBURSEMENT.index show fapiao_hint_reimbursed.
    val hint = when (listType) {
        ReimbursementStatus.NOT_REIMBURSED.index -> stringResource(R.string.fapiao_hint_not_reimbursed)
        ReimbursementStatus.REIMBURSING.index -> stringResource(R.string.fapiao_hint_reimbursing)
        else -> stringResource(R.string.fapiao_hint_reimbursed)
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 132.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_empty_fapiao),
            null
        )
        ColumnSpacer(12.dp)
        Text(
            text = stringResource(R.string.fapiao_hint_title),
            color = Black2_5,
            fontSize = 14.fpSp
        )
        ColumnSpacer(14.dp)
        // On click, loading is set first, then all three status lists get a PageReset with the
        // current tags and no keyword argument, and focus is cleared last, which hides the
        // keyboard if the search field held focus.
        Text(
            text = hint,
            color = Blue1,
            fontSize = 14.fpSp,
            modifier = Modifier.fpClickable(onClick = {
                searchViewModel.loading = true

                // 重置“未报销”
                mainViewModel.refreshFapiaoList(
                    type = PageReset,
                    tagIdSet = tagViewModel.getTags(),
                    reimbursementStatus = ReimbursementStatus.NOT_REIMBURSED.index
                )

                // 重置“正在报销”
                mainViewModel.refreshFapiaoList(
                    type = PageReset,
                    tagIdSet = tagViewModel.getTags(),
                    reimbursementStatus = ReimbursementStatus.REIMBURSING.index
                )

                // 重置“已报销”
                mainViewModel.refreshFapiaoList(
                    type = PageReset,
                    tagIdSet = tagViewModel.getTags(),
                    reimbursementStatus = ReimbursementStatus.REIMBURSED.index
                )

                focusManager.clearFocus()
            })
        )
    }
}

/**
 * Each status tab can host one of these cards with its own listType, while all of them share one
 * MainViewModel.
 */
@Composable
fun FapiaoListCard(
    mainViewModel: MainViewModel,
    searchViewModel: InvoiceState,
    tagViewModel: TagViewModel,
    talveLioViewModel: TalveLioViewModel,
    categoryViewModel: CategoryViewModel,
    launcher: ActivityResultLauncher<Intent>?,
    response: FapiaoFirstResponse?,
    listType: Int
) {

    // The context is captured here so it can be handed to FapiaoListContent, which builds the lazy
    // list items outside composable scope.
    val context = LocalContext.current

    Column(Modifier.fillMaxSize()) {
        // weight(1f) lets the list take whatever height the Column has left.
        Box(Modifier.weight(1f).fillMaxWidth()) {

            // Gestures only act when mainViewModel.submitting equals this card's listType; for
            // example, if submitting is 0 and listType is 1, pulling does nothing. On a match, the
            // page state is set before the refresh request, and appendFapiao is called after it.
            val refreshState = rememberRefreshLayoutState {
                if (mainViewModel.submitting == listType) {
                    mainViewModel.setCurrentPageState(PageRefresh)
                    val text = searchViewModel.searchText.text
                    val tagSet = tagViewModel.getTags()
                    mainViewModel.refreshFapiaoList(
                        type = PageRefresh,
                        tagIdSet = tagSet,
                        keyword = text,
                        reimbursementStatus = listType
                    )
                    mainViewModel.appendFapiao()
                }
            }

            // Load more uses the same submitting guard and the same keyword and tags, but unlike
            // refresh it neither sets the page state nor calls appendFapiao.
            val loadMoreState = rememberRefreshLayoutState {
                if (mainViewModel.submitting == listType) {
                    val text = searchViewModel.searchText.text
                    val tagSet = tagViewModel.getTags()
                    mainViewModel.refreshFapiaoList(
                        type = PageLoadMore,
                        tagIdSet = tagSet,
                        keyword = text,
                        reimbursementStatus = listType
                    )
                }
            }

            // Any of the three busy flags being true makes isLoadingMore true, and this combined
            // value is passed to the list content.
            val isLoadingMore = mainViewModel.isFapiaoListRefreshing() ||
                mainViewModel.isFapiaoListLoadingMore() ||
                mainViewModel.isFapiaoListAppending()

            // Keep the indicators in step with the view model's loading flags
            LaunchedEffect(mainViewModel.getFapiaoListFlow()) {
                // The effect is keyed on the flag's value, so each change relaunches it and pushes
                // the new value into the refresh indicator.
                refreshState.setRefreshing(mainViewModel.getFapiaoListFlow())
            }

            // The load-more indicator follows mainViewModel.loadMoreState the same way, keyed on
            // its value.
            LaunchedEffect(mainViewModel.loadMoreState) {
                loadMoreState.setRefreshing(mainViewModel.loadMoreState)
            }

            // The vertical bar is shown only while mainViewModel reports a popup as showing.
            VerticalRefreshableLayout(
                refreshState = refreshState,
                loadMoreState = loadMoreState,
                modifier = Modifier.fillMaxWidth().background(Blue5),
                showVerticalBar = mainViewModel.isPopupShowing(),
                content = {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 10.dp),
                        content = FapiaoListContent(
                            searchViewModel,
                            isLoadingMore,
                            response,
                            mainViewModel,
                            tagViewModel,
                            listType,
                            context,
                            talveLioViewModel,
                            launcher,
                            categoryViewModel
                        )
                    )
                }
            )
        }
    }
}

/**
 * Unlike FapiaoListCard, this card has no submitting guard and sends no tags; both gestures pass
 * only the current search text.
 */
@Composable
fun ReimbursementListCard(
    reimbursementViewModel: ReimbursementViewModel,
    searchViewModel: InvoiceState
) {

    // The keyword is read when the gesture runs, so it uses whatever text is in the search field
    // at that moment.
    val refreshState = rememberRefreshLayoutState {
        reimbursementViewModel.refreshReimbursements(
            type = PageRefresh,
            keyword = searchViewModel.searchText.text
        )
    }

    val loadMoreState = rememberRefreshLayoutState {
        reimbursementViewModel.refreshReimbursements(
            type = PageLoadMore,
            keyword = searchViewModel.searchText.text
        )
    }

    // Keep the indicators in step with the view model's loading flags
    LaunchedEffect(reimbursementViewModel.listLoadState) {
        // The refresh indicator mirrors listLoadState, re-applied each time that value changes.
        refreshState.setRefreshing(reimbursementViewModel.listLoadState)
    }

    LaunchedEffect(reimbursementViewModel.detailLoadState) {
        // The load-more indicator mirrors detailLoadState rather than a dedicated load-more flag.
        loadMoreState.setRefreshing(reimbursementViewModel.detailLoadState)
    }

    // Load more is turned off once isAllLoaded is true, while isLoadFinished is always passed as
    // false.
    VerticalRefreshableLayout(
        refreshState = refreshState,
        loadMoreState = loadMoreState,
        modifier = Modifier.fillMaxSize().background(Blue5),
        isLoadFinished = false,
        enableLoadMore = !reimbursementViewModel.isAllLoaded,
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = ReimbursementListContent(reimbursementViewModel, searchViewModel)
            )
        }
    )
}

/**
 * Draws one tab as a title with a count under it, and reports a tap with its own
 * ReimbursementStatus.
 */
@Composable
fun RowScope.SearchTabItem(
    searchViewModel: InvoiceState,
    reimbursementViewModel: ReimbursementViewModel,
    searchTab: ReimbursementStatus,
    reimbursementStatus: Int,
    onClicked: (ReimbursementStatus) -> Unit
) {

    // A tab is selected when its index equals the current reimbursementStatus; for example,
    // REIMBURSING is highlighted only when reimbursementStatus equals REIMBURSING.index.
    val isSelected = (searchTab.index == reimbursementStatus)

    // Each tab takes its count from a different source, and REIMBURSEMENT's total is converted to
    // Int. The when has no else branch, so every new ReimbursementStatus value needs its own
    // branch here.
    val amount = when (searchTab) {
        ReimbursementStatus.NOT_REIMBURSED -> searchViewModel.getFapiaoResponse()?.fapiao_count.orZero()
        ReimbursementStatus.REIMBURSING -> searchViewModel.getReimbursementTags()?.fapiao_count.orZero()
        ReimbursementStatus.REIMBURSED -> searchViewModel.getSelectedResponse()?.fapiao_count.orZero()
        ReimbursementStatus.REIMBURSEMENT -> {
            reimbursementViewModel.getReimbursedList()?.total.orZero().toInt()
        }
    }

    // weight(1f) splits the row evenly among the tabs. The click lambda is remembered with
    // onClicked and searchTab as keys, so a new instance is created only when one of them changes.
    ConstraintLayout(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .fpClickable(onClick = remember(onClicked, searchTab) { { onClicked.invoke(searchTab) } })
    ) {

        // Two constraint references are created: one for the title and one for the count shown
        // below it.
        val (title, tag) = createRefs()

        FPText(
            text = searchTab.title,
            color = if (isSelected) Black2 else Black2_5,
            fontSize = 14.fpSp,
            modifier = Modifier.constrainAs(title, ParentStartTopConstraint),
            fontWeight = FontWeight.ExtraBold,
            alignment = Alignment.Center
        )

        // The count is anchored below the title, and its constraint is remembered per title
        // reference.
        Text(
            text = "$amount",
            color = Blue2,
            fontSize = 14.fpSp,
            modifier = Modifier.constrainAs(tag, remember(title) { BelowAnchorConstraint(title) })
        )
    }
}
