/*
 * Builds a membership screen in Compose. onCreate draws the window edge to edge with a transparent
 * status bar and shows a bottom-sheet scaffold. The scaffold's body is a scrolling page rendered
 * by VIPActivityContent, and its sheet lets the user pick one of three plans. The view model's
 * goldFlag decides whether the sheet opens, and it also switches the toolbar between gold and
 * white tints. The chosen plan lives in a MutableState<Int> created in VIPBottomSheet and handed
 * to VIPContentComposable. Popup data loads once per creation, while base data reloads on every
 * resume.
 */
package com.nortator.fapiaohezi.vip

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.view.WindowCompat
import base.BaseActivity
import valbevik.noRippleClickable
import valbevik.fpClickable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.R
import kotlinx.coroutines.delay
import app.login.AccountStore
import navigation.AppNavigator
import ui.theme.Black1
import ui.theme.Black4
import ui.theme.Gold4
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import app.tracking.trackEvent
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp

class VIPActivity : VIPActivityBase() {

    /**
     * These helpers only read and write .value of the plan state shared by the sheet's option row
     * and VIPContentComposable, so any composable reading that state recomposes on change.
     */
    companion object {
        /** 购买选项：1、3、12 个月 */
        fun getSelectedTab(selectedTab: MutableState<Int>): Int = selectedTab.value

        /**
         * The month is not checked; any value other than 1, 3 or 12 leaves all three option
         * borders in the unselected colour.
         */
        fun setSelectedTab(selectedTab: MutableState<Int>, month: Int) {
            selectedTab.value = month
        }
    }

    /**
     * Scoped to this activity by viewModels(), so the same instance is used by every composable in
     * this class and survives configuration changes.
     */
    val viewModel: VIPViewModel by viewModels()

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // With decor no longer fitting system windows, content draws under the status bar, which
        // is why the toolbar parts add statusBarsPadding themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContent {
            val systemUiController = rememberSystemUiController()
            // Runs again on each recomposition of this setContent block.
            systemUiController.setStatusBarColor(Color.Transparent)
            VIPContent()
        }
        // Paired with the event sent in onDestroy, so the two bracket the screen's lifetime.
        trackEvent("会员页面|开始")
        // Called once per creation, unlike loadSystemBaseData, which runs on every onResume.
        viewModel.loadSystemOrderPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        trackEvent("会员页面|结束")
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, for example after coming back from
        // the web view opened by the toolbar link.
        viewModel.loadSystemBaseData()
    }

    @ExperimentalMaterialApi
    @Composable
    fun VIPBottomSheet() {
        // The fixed 252dp height is shared by the option row and the constraint area below it.
        Column(
            modifier = Modifier
                .height(252.dp)
                .fillMaxWidth()
                .background(White),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Kept as a MutableState object rather than only a delegate, so the same instance can
            // go to VIPContentComposable. The default of 1 means the first option starts selected.
            // Because it is remembered inside the sheet, it resets to 1 if the sheet leaves
            // composition.
            val selectedTabState = remember { mutableStateOf(1) }
            var selectedTab by selectedTabState
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp, bottom = 16.dp),
            ) {
                RowSpacer(12.dp)
                // The border is applied before the click handler and the padding, so the outlined
                // box is the tap target. The selected option is drawn in Black1 and the others in
                // Black4.
                Image(
                    modifier = Modifier
                        .weight(1.0f)
                        .border(
                            width = 2.dp,
                            color = if (selectedTab == 1) Black1 else Black4,
                            shape = Rounded8dp
                        )
                        .noRippleClickable { selectedTab = 1 }
                        .padding(vertical = 8.dp),
                    painter = painterResource(id = R.drawable.vip_bottom_sheet_option1),
                    contentDescription = null,
                )
                RowSpacer(12.dp)
                Image(
                    modifier = Modifier
                        .weight(1.0f)
                        .border(
                            width = 2.dp,
                            color = if (selectedTab == 3) Black1 else Black4,
                            shape = Rounded8dp
                        )
                        .noRippleClickable { selectedTab = 3 }
                        .padding(vertical = 8.dp),
                    painter = painterResource(id = R.drawable.vip_bottom_sheet_option2),
                    contentDescription = null,
                )
                RowSpacer(12.dp)
                Image(
                    modifier = Modifier
                        .weight(1.0f)
                        .border(
                            width = 2.dp,
                            color = if (selectedTab == 12) Black1 else Black4,
                            shape = Rounded8dp
                        )
                        .noRippleClickable { selectedTab = 12 }
                        .padding(vertical = 8.dp),
                    painter = painterResource(id = R.drawable.vip_bottom_sheet_option3),
                    contentDescription = null,
                )
                RowSpacer(12.dp)
            }
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Receives the constraint scope, the activity and the shared plan state, so
                // whatever it renders sees the value the images write, for example 12 after a tap
                // on the third option.
                VIPContentComposable(this, this@VIPActivity, selectedTabState).renderContent()
            }
        }
    }

    @ExperimentalMaterialApi
    @Composable
    fun VIPContent() {
        // Shared between the LaunchedEffect below and VIPActivityContent, which also gets
        // coroutineScope and can therefore move the sheet.
        val scaffoldState = rememberBottomSheetScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        // Members get the purchase sheet collapsed; everyone else sees it open after a short pause
        LaunchedEffect(viewModel.goldFlag) {
            if (viewModel.goldFlag) {
                scaffoldState.bottomSheetState.collapse()
            } else {
                delay(500)
                scaffoldState.bottomSheetState.expand()
            }
        }
        // Gestures are off and the peek height is 0, so the sheet cannot be dragged and is fully
        // hidden when collapsed; only code can open or close it.
        BottomSheetScaffold(
            sheetGesturesEnabled = false,
            sheetPeekHeight = 0.dp,
            sheetContent = { VIPBottomSheet() },
            scaffoldState = scaffoldState,
            sheetShape = TopHalfRounded10dp,
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Read both by the scrolling ConstraintLayout and by the opacity derivation below.
                val state = rememberScrollState()
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(state)
                ) {
                    VIPActivityContent(this, this@VIPActivity, coroutineScope, scaffoldState).invoke()
                }
                // Toolbar opacity follows the scroll position
                val alpha = remember { derivedStateOf(ScrollProgressFraction(state)) }
                // Drawn after the scroll container inside the same Box, so it sits above the page
                // content.
                VIPToolbar(modifier = Modifier.alpha(alpha.value))
            }
        }
    }

    @Composable
    fun VIPToolbar(modifier: Modifier) {
        // Only the inner background box gets the caller's alpha modifier, so the back icon and the
        // right-hand link stay fully opaque at every scroll position.
        Box(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier)
                    .background(Black1)
                    .statusBarsPadding()
                    .height(48.dp),
            ) {
                // The 40dp side padding keeps the title clear of the back icon and the link, and
                // longer titles are cut to one line with an ellipsis.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 40.dp, end = 40.dp),
                    text = stringResource(id = R.string.vip_header_title),
                    color = if (viewModel.goldFlag) Gold4 else White,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Placed at the Box's default top-start position, and a tap closes the activity.
            Icon(
                modifier = Modifier
                    .statusBarsPadding()
                    .height(48.dp)
                    .noRippleClickable {
                        finish()
                    }
                    .padding(horizontal = 20.dp),
                painter = painterResource(id = R.drawable.ic_title_back),
                contentDescription = null,
                tint = if (viewModel.goldFlag) Gold4 else White
            )
            // Aligned to the end. A tap opens a common web view titled with the same string shown
            // here, with the address chosen by login state.
            FPText(
                modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.CenterEnd)
                    .height(48.dp)
                    .fpClickable {
                        // The two branches differ only in the address; the title passed is the
                        // same.
                        if (AccountStore.isLoggedIn()) {
                            AppNavigator.openCommonWebView(
                                this@VIPActivity,
                                "https://links.example/s/282j45R8R",
                                resources.getString(R.string.vip_header_right_title)
                            )
                        } else {
                            AppNavigator.openCommonWebView(
                                this@VIPActivity,
                                "https://links.example/s/2822Q0l8R",
                                resources.getString(R.string.vip_header_right_title)
                            )
                        }
                        // Sent after either branch, so it fires on every tap.
                        trackEvent("会员页面|问卷")
                    }
                    .padding(horizontal = 16.dp),
                text = stringResource(id = R.string.vip_header_right_title),
                color = if (viewModel.goldFlag) Gold4 else White,
                fontSize = 14.fpSp,
                alignment = Alignment.Center
            )
        }
    }
}
