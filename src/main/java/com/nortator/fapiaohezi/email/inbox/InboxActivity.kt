/*
 * Hosts a three-page screen (inbox, other import records, trash) as a routed activity whose
 * Compose UI is a toolbar, a tab row and a horizontal pager over one shared InboxViewModel.
 * onCreate reads the starting tab from the launch intent, sets the content, starts a coroutine
 * tied to the resumed state, subscribes to the inbox refresh event and requests the first load of
 * all three lists. The pager state is the single source of the selected page: tab styling, the
 * indicator and the toolbar title all read its current page.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.FPToolbar
import base.BaseActivity
import app.inbox.ui.InboxContent
import app.inbox.ui.InboxTab
import app.inbox.ui.OtherRecordContent
import app.inbox.ui.TrashContent
import app.util2.FPText
import app.util2.fpSp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.base.PageStateInitial
import com.nortator.fapiaohezi.base.PageStateRefresh
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import kotlinx.coroutines.launch
import valbevik.fpClickable
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded2dp
import ui.theme.White

@RouterAnno(hostAndPath = "fp/import/log/list")
class InboxActivity : BaseActivity() {

    /**
     * ViewModelLazy resolves the view model on first access of this property and reuses that
     * instance afterwards, so every composable page receives the same object.
     */
    val viewModel: InboxViewModel by ViewModelLazy(
        InboxViewModel::class,
        InboxViewModelStoreProvider(this),
        InboxDefaultFactoryProvider(this),
        InboxCreationExtrasProvider(null, this)
    )

    /**
     * Nothing in this class writes it after onCreate, so it reflects the tab requested at launch
     * and only seeds the pager's initial page, not whichever page is on screen later.
     */
    var currentTab = InboxTab.INBOX

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An index that fromIndex does not recognise yields null and falls back to the inbox tab.
        currentTab = InboxTab.fromIndex(ParameterSupport.getInt(intent, "tab")) ?: InboxTab.INBOX
        setContent {
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(color = Blue1)
            Content()
        }

        lifecycleScope.launch {
            // repeatOnLifecycle starts the block each time the activity reaches RESUMED and
            // cancels it when the activity drops below that state, so the block may run many times
            // over the activity's life.
            repeatOnLifecycle(Lifecycle.State.RESUMED, InboxOnCreateCoroutine(this@InboxActivity))
        }

        // Each emission reloads only the inbox list, with a refresh page state; the other two
        // lists are not reloaded by this event.
        viewModel.sharedEventHub.inboxRefreshEvent().observe(
            this, InboxFunctionObserver {
                viewModel.loadInboxEmailList(PageStateRefresh)
            }
        )

        // All three lists start loading here once per onCreate, independent of which page is
        // visible first.
        viewModel.loadInboxEmailList(PageStateInitial)
        viewModel.loadOtherImportLogList(PageStateInitial)
        viewModel.loadSpamEmailList(PageStateInitial)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one straight after onCreate.
        viewModel.fetchSystemBaseData()
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5)
        ) {
            val pagerState = rememberPagerState(initialPage = currentTab.index)
            val coroutineScope = rememberCoroutineScope()
            // Toolbar title carries the item count of the selected tab
            val title by remember {
                // derivedStateOf re-evaluates when snapshot state it reads changes, such as the
                // pager's current page; all branches share one string resource and differ only in
                // the count passed, and an unknown page shows 0.
                derivedStateOf {
                    when (pagerState.currentPage) {
                        InboxTab.INBOX.index -> resources.getString(2131820883, viewModel.inboxEmailCount)
                        InboxTab.OTHERS.index -> resources.getString(2131820883, viewModel.otherImportLogCount)
                        InboxTab.TRASH.index -> resources.getString(2131820883, viewModel.spamEmailCount)
                        else -> resources.getString(2131820883, 0)
                    }
                }
            }
            FPToolbar(title = title, backAction = { finish() })
            // The indicator falls back to the last tab position via getOrElse, so a current page
            // past the tab list does not throw.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(37.dp),
                backgroundColor = White,
                indicator = { tabPositions ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .tabIndicatorOffset(
                                tabPositions.getOrElse(pagerState.currentPage) { tabPositions.last() }
                            )
                    ) {
                        // Draws a 36 by 4 dp rounded bar at the bottom centre of the indicator
                        // area.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .size(width = 36.dp, height = 4.dp)
                                .background(Blue1, Rounded2dp)
                        )
                    }
                },
                divider = {}
            ) {
                // Tab positions line up with pager pages only because both come from
                // InboxTab.all(), whose order must match each tab's index; a click animates the
                // pager, and the new current page then restyles the tabs and changes the title.
                InboxTab.all().forEachIndexed { tabIndex, tab ->
                    val selected = pagerState.currentPage == tabIndex
                    FPText(
                        text = tab.title,
                        modifier = Modifier
                            .fillMaxHeight()
                            .fpClickable { coroutineScope.launch { pagerState.animateScrollToPage(tabIndex) } }
                            .padding(start = 8.dp, end = 8.dp),
                        color = if (selected) Blue1 else Black2_5,
                        fontSize = 14.fpSp,
                        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                        alignment = Alignment.Center
                    )
                }
            }
            // A page index matching none of the three tabs renders nothing.
            HorizontalPager(
                count = InboxTab.all().size,
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { page ->
                when (page) {
                    InboxTab.INBOX.index -> InboxContent(viewModel)
                    InboxTab.OTHERS.index -> OtherRecordContent(viewModel)
                    InboxTab.TRASH.index -> TrashContent(viewModel)
                }
            }
        }
    }


    /**
     * The property viewModel already compiles to a JVM getter named getViewModel, so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("viewModelValue")
    fun getViewModel(): InboxViewModel = viewModel
}
