/*
 * Builds the archived-reimbursement screen: a header with a back icon that calls onDismiss, a
 * refreshable list that fills the remaining height, and a bottom card laid over the list while the
 * view model is in multi-select mode. Pull-down and load-more both call loadReimbursements with
 * status ARCHIVED, passing Refresh or LoadMore as the load state. LaunchedEffect blocks copy the
 * view model's load states back into the two remembered layout states, so each indicator follows
 * the view model. All list data and modes live in the shared ReimbursementViewModel.
 */
package reimbursement.archive.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import valbevik.fpClickable
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.LoadMore
import com.nortator.fapiaohezi.base.Refresh
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.util2.fpSp
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import reimbursement.ui.ReimbursementStatus.ARCHIVED
import reimbursement.ui.SelectMode
import ui.theme.Black1
import ui.theme.Blue5
import ui.theme.Orange1
import ui.theme.Rounded8dp
import ui.theme.White
/**
 * Composes the whole archive screen; onDismiss runs only when the back icon is tapped.
 */
@Composable
fun ArchiveReimbursementContent(
    reimbursementViewModel: ReimbursementViewModel,
    onDismiss: () -> Unit,
) {

    // The outer Box lets the selection card be aligned to the bottom on top of the column below.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        Column(Modifier.fillMaxSize()) {

            //headline
            Box(Modifier.fillMaxWidth().height(54.dp)) {
                // fpClickable comes before padding in the modifier chain, so the 20dp horizontal
                // padding counts as part of the tap target.
                Icon(
                    painter = painterResource(id = R.drawable.icon_back_arrow),
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable { onDismiss() }
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterStart),
                    tint = Black1,
                    contentDescription = null
                )

                // The title is aligned to the Box centre on its own, so it stays centred whatever
                // the icon's width.
                Text(
                    stringResource(R.string.title_archive_reimbursement),
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Bold
                )
            }

            // weight(1f) gives this column all the height left after the 54dp header.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // pull-down refresh and load-more states of the archived list
                val refreshState = rememberRefreshLayoutState(
                    onRefreshListener = {
                        reimbursementViewModel.loadReimbursements(
                            loadState = Refresh,
                            status = ARCHIVED
                        )
                    }
                )
                // A separate state drives the bottom load-more indicator.
                val loadMoreState = rememberRefreshLayoutState(
                    onRefreshListener = {
                        reimbursementViewModel.loadReimbursements(
                            loadState = LoadMore,
                            status = ARCHIVED
                        )
                    }
                )

                // This effect restarts whenever listLoadState changes and pushes the new value
                // into refreshState, so the pull-down indicator matches the view model's load
                // state.
                LaunchedEffect(
                    key1 = reimbursementViewModel.listLoadState,
                    block = {
                        refreshState.setRefreshState(reimbursementViewModel.listLoadState)
                    }
                )
                // The load-more indicator follows detailLoadState in the same way, rerunning on
                // each change of that value.
                LaunchedEffect(
                    key1 = reimbursementViewModel.detailLoadState,
                    block = {
                        loadMoreState.setRefreshState(reimbursementViewModel.detailLoadState)
                    }
                )

                // The nested-scroll interop connection passes scroll deltas to an enclosing
                // View-based scrolling parent.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .nestedScroll(rememberNestedScrollInteropConnection())
                ) {
                    // When isAllLoaded is true, it is passed as bottomIsLoadFinish, so the layout
                    // treats the bottom of the list as finished.
                    VerticalRefreshableLayout(
                        refreshState,
                        loadMoreState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(Blue5),
                        bottomIsLoadFinish = reimbursementViewModel.isAllLoaded,
                        bottomUserEnable = false,
                        content = { ArchiveListContent(reimbursementViewModel).invoke() }
                    )
                }
            }

        }

        // uploadMode is read during composition, so a change to it recomposes this screen and
        // toggles the card.
        val selectMode = reimbursementViewModel.uploadMode

        // Both slides take 250ms with LinearOutSlowInEasing; the card is shown only while the mode
        // is MULTI_SELECT.
        AnimatedVisibility(
            visible = selectMode == SelectMode.MULTI_SELECT, modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(), enter = slideInVertically(
            animationSpec = tween(250, easing = LinearOutSlowInEasing),
            initialOffsetY = IdentityIntMapperA),
            exit = slideOutVertically(
                animationSpec = tween(250, easing = LinearOutSlowInEasing),
                targetOffsetY = IdentityIntMapperB),
        ) {

            // LocalContext.current can only be read in composition, so it is read here and passed
            // to the card content.
            val context = LocalContext.current
            // The card is inset 10dp on each side and 20dp from the bottom, with a 1dp Orange1
            // border.
            Card(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                shape = Rounded8dp,
                backgroundColor = White,
                border = BorderStroke(1.dp, Orange1),
                elevation = 2.dp,
                content = { ArchiveReimbursementContent(reimbursementViewModel, context).invoke() }
            )
        }
    }
}
