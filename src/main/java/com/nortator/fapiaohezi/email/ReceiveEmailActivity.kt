/*
 * Shows the list of received emails: a top bar with the total count, then a list that can be
 * pulled down to refresh and pulled up to load more. onCreate sets the UI and then asks the view
 * model for the first load. The composables read firstResponse, emailBeans, hasMore and the two
 * refresh states from the view model, and send refresh actions back to it. The list body comes
 * from EmailListContent, which receives this activity, and EmailAddressItem calls back into
 * EmailAddress for its header.
 */
package com.nortator.fapiaohezi.email

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.EmailBean

import action.LoadEmails
import action.LoadMoreEmails
import action.RefreshEmails
import base.BaseActivity
import theme.cardBackground
import theme.cardShape
import theme.hintTextColor
import theme.pageBackground
import theme.statusBarColor
import ui.fixedSp
import util.orZero
import widget.TopBar

class ReceiveEmailActivity : BaseActivity() {


    /**
     * Internal so that EmailAddressItem and the other content classes, which hold this activity,
     * can read firstResponse and the list state.
     */
    internal val viewModel: ReceiveEmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            rememberSystemUiController().setStatusBarColor(statusBarColor)
            Content()
        }

        // The initial LoadEmails request is sent after setContent. Until emailBeans has items, the
        // empty card is shown instead of the list.
        viewModel.refresh(LoadEmails)

    }

    @Composable
    fun Content() {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(pageBackground)
        ) {

            // The total is null until firstResponse arrives, and orZero supplies the number for
            // the title in that case.
            val count = viewModel.firstResponse?.email_lists?.total

            TopBar(stringResource(R.string.receive_email_title, count.orZero()), onBack = { finish() })

            Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp)) {

                // Each layout state's callback sends one action to the view model. Pulling at the
                // top sends RefreshEmails, and pulling at the bottom sends LoadMoreEmails.
                val refGridRefreshState = rememberRefreshLayoutState {
                    viewModel.refresh(RefreshEmails)
                }

                val refGridLoadMoreState = rememberRefreshLayoutState {
                    viewModel.refresh(LoadMoreEmails)
                }

                // Each effect is keyed on a view model state, so it runs again whenever that state
                // changes and copies it into the matching layout state. This is how the refresh
                // and load-more indicators learn that the view model has finished.
                LaunchedEffect(viewModel.refreshState) {
                    refGridRefreshState.setRefreshState(viewModel.refreshState)
                }
                LaunchedEffect(viewModel.loadMoreState) {
                    refGridLoadMoreState.setRefreshState(viewModel.loadMoreState)
                }

                // When hasMore is false, bottomIsLoadFinish becomes true, which marks the bottom
                // load-more as finished.
                val loadMoreEnable = viewModel.hasMore

                VerticalRefreshableLayout(
                    topRefreshLayoutState = refGridRefreshState,
                    bottomRefreshLayoutState = refGridLoadMoreState,
                    modifier = Modifier.fillMaxWidth(),
                    bottomIsLoadFinish = !loadMoreEnable
                ) {
                    // The empty card stays inside the refreshable layout, so a refresh can still
                    // be started when there are no emails.
                    if (viewModel.emailBeans.isEmpty()) {
                        EmptyCard(
                            stringResource(R.string.common_empty),
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 10.dp),
                            content = EmailListContent(this@ReceiveEmailActivity)
                        )
                    }
                }
            }

        }
    }


    @Composable
    fun EmailAddress(email: String?) {
        // A missing display address is shown as an empty string rather than null.
        val address = email ?: ""
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = cardShape,
            backgroundColor = cardBackground,
            content = EmailAddressContent(address, this)
        )
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun EmailCard(emailBean: EmailBean) {
        // Tapping a card opens EmailDetailActivity and passes the email's id under the extra key
        // "id".
        Card(
            onClick = {
                startActivity(
                    Intent(this, EmailDetailActivity::class.java)
                        .putExtra("id", emailBean.id)
                )
            },
            modifier = Modifier
                .fillMaxWidth(),
            shape = cardShape,
            backgroundColor = cardBackground,
            content = EmailCardContent(emailBean, this)
        )
    }

    @Composable
    fun EmptyCard(text: String, modifier: Modifier) {
        // The caller's modifier is applied first, and the column is then made vertically
        // scrollable.
        Column(
            modifier = Modifier
                .then(modifier)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacers share the leftover height 2 to 4, so more space sits below the image and
            // text than above them.
            Spacer(modifier = Modifier.weight(2f))
            Image(
                painter = painterResource(id = R.drawable.js_ykb_dbxx_bjsj),
                contentDescription = null
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 12.dp),
                color = hintTextColor,
                fontSize = fixedSp(12)
            )
            Spacer(modifier = Modifier.weight(4f))
        }
    }
}
