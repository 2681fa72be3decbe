/*
 * Renders two pull-to-refresh list screens backed by MainViewModel: one for fapiao not yet
 * reimbursed, with a filter menu and a video-guide placeholder, and one for reimbursements. In
 * both, a refresh or load-more gesture asks the view model to load a page. The view model's
 * refresh and load-more states are then copied back into the layout state through LaunchedEffect,
 * so the indicators follow the view model. Filter changes reload the fapiao list with the tags
 * currently selected in TagViewModel.
 */
package app.fapiao.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.nortator.fapiaohezi.selectedTags
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.topmenu.TopSelectResult
import app.topmenu.TopSelectorMenu
import talvelio.VideoGuideEmptyCard
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageStateLoadMore
import com.nortator.fapiaohezi.base.PageStateRefresh
import com.nortator.fapiaohezi.base.PageStateReload
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import ui.theme.Blue5
import app.util2.AppSettings
import valbevik.isNullOrZero

/**
 * The two optional list callbacks and the three extra view models are handed straight to
 * FapiaoListBuilder, while isVideoGuidePlaying goes only to the video guide.
 */
@Composable
fun NotReimbursedCard(
    mainViewModel: MainViewModel,
    tagViewModel: TagViewModel,
    reimbursementViewModel: ReimbursementViewModel,
    categoryViewModel: CategoryViewModel,
    talveLioViewModel: TalveLioViewModel,
    isVideoGuidePlaying: (Boolean) -> Unit,
    onListPrimaryAction: (() -> Unit)? = null,
    onListSecondaryAction: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The video guide stands in for the list while it is enabled and the home data is not loaded or has no fapiao
    val showVideoGuide by remember {
        // Wrapping the check in derivedStateOf means readers recompose only when the combined
        // Boolean flips. For example, with the guide enabled and home loaded with fapiao_count 0
        // the result is true, but with fapiao_count 3 it is false.
        derivedStateOf {
            mainViewModel.shouldShowVideoGuide() &&
                (!mainViewModel.isHomeLoaded() || mainViewModel.systemHomeResponse?.fapiao_count.isNullOrZero())
        }
    }
    if (showVideoGuide) {
        VideoGuideEmptyCard(
            LocalLifecycleOwner.current,
            {
                // Clearing both the view model flag and the AppSettings flag keeps the guide
                // hidden even while the home data is still empty.
                mainViewModel.setVideoGuideVisible(false)
                AppSettings.setVideoGuideEnabled(false)
            },
            isVideoGuidePlaying,
        )
    } else {
        Column(modifier = Modifier.fillMaxSize().background(Blue5)) {
            TopSelectorMenu(mainViewModel = mainViewModel) {
                ((context as? ActivityLoadingHelper)?.dismiss())
                mainViewModel.updatePageState(pageState = PageStateReload)
            }

            // A change in the selection result refreshes the list with the tags selected at the
            // moment of the callback.
            TopSelectResult(mainViewModel, tagViewModel) {
                mainViewModel.updatePageState(
                    pageState = PageStateRefresh,
                    reimbursementTags = tagViewModel.selectedTags,
                )
            }

            // weight(1f) gives the list all the height left under the two menus.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                val refreshState = rememberRefreshLayoutState {
                    // The current page state is set to refresh before the request, and home info
                    // is refreshed alongside the list.
                    mainViewModel.setCurrentPageState(PageStateRefresh)
                    mainViewModel.updatePageState(
                        pageState = PageStateRefresh,
                        reimbursementTags = tagViewModel.selectedTags,
                    )
                    mainViewModel.refreshHomeInfo()
                }
                val loadMoreState = rememberRefreshLayoutState {
                    mainViewModel.updatePageState(
                        pageState = PageStateLoadMore,
                        reimbursementTags = tagViewModel.selectedTags,
                    )
                }
                // Keyed on the state value, this effect reruns each time the view model publishes
                // a new fapiao refresh state and pushes it into the layout.
                LaunchedEffect(mainViewModel.fapiaoRefreshState) {
                    refreshState.setRefreshState(mainViewModel.fapiaoRefreshState)
                }
                LaunchedEffect(mainViewModel.fapiaoLoadMoreState) {
                    loadMoreState.setRefreshState(mainViewModel.fapiaoLoadMoreState)
                }

                VerticalRefreshableLayout(
                    refreshState,
                    loadMoreState,
                    Modifier.fillMaxWidth(),
                    bottomIsLoadFinish = !mainViewModel.hasMoreFapiao(),
                ) {
                    // The filter check is remembered, so the derived state is built once per
                    // composition of this content and re-evaluates only when what it reads
                    // changes.
                    val hasAnyFilter = remember { derivedStateOf(HasAnyFilterCheck(mainViewModel)) }
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 10.dp),
                        content = FapiaoListBuilder(
                            mainViewModel,
                            hasAnyFilter,
                            context,
                            reimbursementViewModel,
                            tagViewModel,
                            talveLioViewModel,
                            onListPrimaryAction,
                            onListSecondaryAction,
                            categoryViewModel,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Uses the same refresh/load-more pattern for reimbursements, driven by loadReimbursements and the
 * reimbursement states, with no filter menu or video guide.
 */
@Composable
fun ReimbursementCard(
    mainViewModel: MainViewModel,
    reimbursementViewModel: ReimbursementViewModel,
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        val refreshState = rememberRefreshLayoutState {
            // Marks the page state as refresh before loading the first page.
            mainViewModel.setCurrentPageState(PageStateRefresh)
            mainViewModel.loadReimbursements(PageStateRefresh)
        }
        val loadMoreState = rememberRefreshLayoutState {
            mainViewModel.loadReimbursements(PageStateLoadMore)
        }
        // Copies each new reimbursement refresh state from the view model into the layout, and the
        // next effect does the same for load-more.
        LaunchedEffect(mainViewModel.reimbursementRefreshState) {
            refreshState.setRefreshState(mainViewModel.reimbursementRefreshState)
        }
        LaunchedEffect(mainViewModel.reimbursementLoadMoreState) {
            loadMoreState.setRefreshState(mainViewModel.reimbursementLoadMoreState)
        }

        VerticalRefreshableLayout(
            refreshState,
            loadMoreState,
            Modifier.fillMaxWidth().weight(1f).background(Blue5),
            bottomIsLoadFinish = !mainViewModel.hasMoreReimbursement(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = ReimbursementLazyListBuilder(mainViewModel, reimbursementViewModel, context),
            )
        }
    }
}
