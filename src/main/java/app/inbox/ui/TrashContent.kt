/*
 * Shows the trash tab's email list with pull-to-refresh and load-more, with all data and loading
 * coming from InboxViewModel. Two refresh-layout states start spam list loads in either
 * LoadRefresh or LoadMore mode, and two effects copy the view model's matching state back into
 * them so the layout follows the current load. An empty list shows a single placeholder item.
 * Otherwise each email gets a card, and a footer at the end opens a help page in a web view.
 */
package app.inbox.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.LoadMore
import com.nortator.fapiaohezi.base.LoadRefresh
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import valbevik.fpClickable
import navigation.AppNavigator
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import ui.theme.Black2_5
import ui.theme.Blue1
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.fpSp

@Composable
fun TrashContent(inboxViewModel: InboxViewModel) {
    // Pulling down calls loadSpamEmailList with LoadRefresh, and the remembered state keeps this
    // callback across recompositions.
    val spamRefreshState =
        rememberRefreshLayoutState { inboxViewModel.loadSpamEmailList(LoadRefresh) }
    // This is a separate state for the bottom edge, and reaching that edge calls the same loader
    // with LoadMore.
    val spamLoadMoreState =
        rememberRefreshLayoutState { inboxViewModel.loadSpamEmailList(LoadMore) }

    // The effect is keyed on the view model's value, so it runs again only when that value
    // changes, and then pushes it into the layout state, for example to stop the spinner.
    LaunchedEffect(inboxViewModel.spamRefreshState) {
        spamRefreshState.updateRefreshState(inboxViewModel.spamRefreshState)
    }
    LaunchedEffect(inboxViewModel.spamLoadMoreState) {
        spamLoadMoreState.updateRefreshState(inboxViewModel.spamLoadMoreState)
    }
    VerticalRefreshableLayout(
        spamRefreshState,
        spamLoadMoreState,
        modifier = Modifier.fillMaxWidth(),
        loadMoreSuccess = inboxViewModel.isSpamLastPage,

        ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
        ) {
            // An empty list renders only the placeholder, so the footer appears only when there is
            // at least one email.
            if (inboxViewModel.spamEmailList.isEmpty()) {
                item {
                    getTrashContentComposable()
                }
            } else {
                // The index is ignored, and every card is given InboxTab.TRASH, followed by a 10
                // dp gap.
                itemsIndexed(inboxViewModel.spamEmailList) { _, email ->
                    EmailImportLogCard(
                        email,
                        inboxViewModel,
                        InboxTab.TRASH
                    )
                    ColumnSpacer(10.dp)
                }
                item {
                    TrashFooter()
                }
            }
        }
    }
}


@Composable
fun TrashFooter() {
    // The context is read during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .fpClickable {
                // Opens the help page about spam mail
                AppNavigator.openCommonWebView(
                    context,
                    "https://docs.example/s/spam-help",
                    "垃圾邮件"
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.logMessage),
            color = Black2_5,
            fontSize = 14.fpSp
        )
        ColumnSpacer(7.dp)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(R.string.vipComputerMode),
                color = Blue1,
                fontSize = 14.fpSp
            )
            RowSpacer(4.dp)
            // A null contentDescription gives accessibility services no label for the arrow,
            // leaving the text beside it to carry the meaning.
            Image(painter = painterResource(id = R.drawable.ic_right), contentDescription = null)
        }
    }
}
