/*
 * Builds the payment-match screen: a toolbar, a pull-to-refresh area that can start a scan, an
 * optional processing card, the list of pending or empty content, and a bottom bar with a progress
 * count and two actions. Four local state values (isScanning, scanStartTime, isShowingLoader,
 * lastRefreshTime) are driven by LaunchedEffects keyed on the view model's isScanning, refreshMode
 * and pendingItems. Together they keep the pull indicator and the processing card on screen for at
 * least 2000 ms each. Item cards show invoice data when a match result exists and fall back to
 * data extracted from the screenshot otherwise. showItemActions opens a detail sheet whose skip
 * and confirm listeners look up the item by id in pendingItems and move the sheet on to the id
 * that findNextItemId returns.
 */
package pelvizo

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.dialog.FPToolbar
import app.util2.FPText
import app.util2.getFpSp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel
import kotlinx.coroutines.delay
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue5
import ui.theme.Rounded24dp
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import ui.theme.White
import java.io.File
import java.util.Locale
import valbevik.fpClickable
import navigation.AppNavigator
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState

/**
 * Screen entry point; the view model owns scan status, counts and pendingItems, while the state
 * remembered here only controls how long the indicators stay visible.
 */
@Composable
fun PaymentMatchScreen(
    paymentMatchViewModel: PaymentMatchViewModel,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Local flag, separate from the view model's isScanning: it is set only when a pull in this
    // screen starts a scan, and it is cleared once the 2000 ms minimum for the pull indicator has
    // passed.
    var isScanning by remember { mutableStateOf(false) }
    var scanStartTime by remember { mutableStateOf(0L) }

    // Pull callback: when no scan is running, it marks the local scan, stamps its start time and
    // starts a PULL_TO_REFRESH scan. When a scan is already running, it stops the indicator at
    // once, so a second pull never starts an overlapping scan.
    val refreshState = rememberRefreshLayoutState {
        if (!paymentMatchViewModel.isScanning) {
            isScanning = true
            scanStartTime = System.currentTimeMillis()
            paymentMatchViewModel.startScan(
                context = context,
                trigger = PaymentMatchViewModel.RefreshMode.PULL_TO_REFRESH
            )
        } else {
            setRefreshState(RefreshContentStateEnum.Stop)
        }
    }
    
    // Second refresh-layout state, created from RefreshStateInit and passed to
    // VerticalRefreshableLayout as its second argument; the only code here that writes it is the
    // effect below, which sets it to Stop.
    val initState = rememberRefreshLayoutState(RefreshStateInit)
    var isShowingLoader by remember { mutableStateOf(false) }
    var lastRefreshTime by remember { mutableStateOf(0L) }

    // Reruns whenever the scan flag or the pending count changes, logs both values, and stops
    // initState's indicator each time.
    LaunchedEffect(paymentMatchViewModel.isScanning, paymentMatchViewModel.pendingItems.size) {
        Log.d(
            "PaymentMatch",
            "ui state scanning=${paymentMatchViewModel.isScanning} pending=${paymentMatchViewModel.pendingItems.size}"
        )
        initState.setRefreshState(RefreshContentStateEnum.Stop)
    }

    // Holds the pull indicator for at least 2000 ms after scanStartTime. Example: a pull 500 ms
    // ago gives elapsed 500 and remaining 1500, so it waits 1500 ms; a pull 2600 ms ago gives
    // remaining 0 and no wait. Clamping elapsed at 0 handles a clock that moves backwards.
    LaunchedEffect(isScanning, scanStartTime) {
        if (!isScanning) return@LaunchedEffect
        val elapsed = (System.currentTimeMillis() - scanStartTime).coerceAtLeast(0L)
        val remaining = (2000L - elapsed).coerceAtLeast(0L)
        if (remaining > 0) delay(remaining)
        // Checked again after the delay because the local flag may have been cleared while this
        // coroutine was waiting.
        if (!isScanning) return@LaunchedEffect
        refreshState.setRefreshState(RefreshContentStateEnum.Stop)
        // If the view model is still scanning when the pull indicator stops, the processing card
        // takes over, with a fresh start time that gives the card its own 2000 ms minimum.
        if (paymentMatchViewModel.isScanning) {
            isShowingLoader = true
            lastRefreshTime = System.currentTimeMillis()
        }
        
        // Clearing both keys restarts this effect, and the new run returns at the first check.
        isScanning = false
        scanStartTime = 0L
    }

    // Covers scans that were not started by a pull. It returns while the local pull window is
    // still open, because the effect above hands that case over to the card. lastRefreshTime is
    // set only when it is 0, so a card that is already showing keeps its original window.
    LaunchedEffect(paymentMatchViewModel.isScanning, paymentMatchViewModel.refreshMode, isScanning) {
        if (!paymentMatchViewModel.isScanning) return@LaunchedEffect
        if (isScanning) return@LaunchedEffect
        if (paymentMatchViewModel.refreshMode == PaymentMatchViewModel.RefreshMode.PULL_TO_REFRESH) return@LaunchedEffect

        // 非下拉刷新触发的扫描也展示“处理中”卡片
        isShowingLoader = true
        if (lastRefreshTime == 0L) {
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    // Hides the card only when at least 2000 ms have passed since lastRefreshTime and the view
    // model has stopped scanning. Example: the card appears at t=0 and the scan ends at t=800; the
    // effect reruns on the key change, waits 1200 ms and then hides the card. While the scan is
    // still running after the wait, nothing changes until isScanning flips and restarts the
    // effect.
    LaunchedEffect(paymentMatchViewModel.isScanning, isShowingLoader, lastRefreshTime) {
        if (!isShowingLoader) return@LaunchedEffect
        val elapsed = (System.currentTimeMillis() - lastRefreshTime).coerceAtLeast(0L)
        val remaining = (2000L - elapsed).coerceAtLeast(0L)
        if (remaining > 0) delay(remaining)
        if (!paymentMatchViewModel.isScanning) {
            isShowingLoader = false
            lastRefreshTime = 0L
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Blue5),
    ) {
        FPToolbar(
            title = stringResource(R.string.toolbar_payment_match),
            backAction = onBack,
        )

        // Bottom loading is turned off (bottomUserEnable false, bottomIsLoadFinish true), so only
        // the top pull can trigger refreshState's callback.
        VerticalRefreshableLayout(
            refreshState,
            initState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(Blue5),
            bottomIsLoadFinish = true,
            bottomUserEnable = false,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                // Shows the first pending item's extracted amount and time; with an empty list,
                // firstOrNull passes null and the card shows only its title and status.
                if (isShowingLoader) {
                    PaymentMatchScanningCard(
                        item = paymentMatchViewModel.pendingItems.firstOrNull(),
                        onStop = PaymentMatchPauseAction(paymentMatchViewModel),
                    )
                }

                // Both branches give the LazyColumn weight(1f), so the list fills the height left
                // under the optional card; only the content builder differs between the empty and
                // non-empty cases.
                if (paymentMatchViewModel.pendingItems.isEmpty()) {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        content = LazyColumnContent(context, paymentMatchViewModel),
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        content = PaymentListBuilder(paymentMatchViewModel, context),
                    )
                }
            }
        }

        // The progress line and the action bar appear only while items are pending. The progress
        // line also needs totalCount above 0, so it is hidden until a total exists.
        if (paymentMatchViewModel.pendingItems.isNotEmpty()) {
            if (paymentMatchViewModel.totalCount > 0) {
                Text(
                    text = "已处理 ${paymentMatchViewModel.processedCount}/${paymentMatchViewModel.totalCount}",
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 0.dp),
                    color = Black3,
                    fontSize = getFpSp(12),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .background(White)
                    .padding(start = 10.dp, end = 10.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 120 and 230 weights split the row width left after the 20 dp spacer: 120/350
                // is about 34% for this help button, and the rest goes to the match-all button.
                // Tapping opens a help page in the common web view.
                FPText(
                    text = "了解更多",
                    modifier = Modifier
                        .weight(120f)
                        .height(42.dp)
                        .border(1.dp, Blue1, Rounded6dp)
                        .fpClickable(
                            onClick = {
                                AppNavigator.openCommonWebView(context, "https://help.example/s/payment-match")
                            },
                        ),
                    color = Blue1,
                    fontSize = getFpSp(16),
                    alignment = Alignment.Center,
                )
                Spacer(modifier = Modifier.width(20.dp))

                // Matches every pending item through the view model, passing the context and
                // ConfirmedCountToast.
                FPText(
                    text = stringResource(R.string.payment_match_action_match_all),
                    modifier = Modifier
                        .weight(230f)
                        .height(42.dp)
                        .background(Blue1, Rounded6dp)
                        .fpClickable(
                            onClick = {
                                paymentMatchViewModel.matchAllPending(context, ConfirmedCountToast)
                            },
                        ),
                    color = White,
                    fontSize = getFpSp(16),
                    alignment = Alignment.Center,
                )
            }
        }
    }
}

/**
 * Fixed-size illustration with a centred hint line below it.
 */
@Composable
fun PaymentMatchEmptyLayout() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_payment_match_empty),
            contentDescription = null,
            modifier = Modifier.size(width = 195.dp, height = 185.dp),
            contentScale = ContentScale.Fit,
        )
        Text(
            text = stringResource(R.string.payment_match_title),
            color = Black3,
            fontSize = getFpSp(12),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Only the right-hand text and arrow group is clickable, not the whole row; the left label is
 * static text.
 */
@Composable
fun PaymentMatchHeaderRow(
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "已匹配 待确认",
            color = Black2_5,
            fontSize = getFpSp(14),
        )
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fpClickable(onClick = { onClick() }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.payment_match_how),
                color = Blue1,
                fontSize = getFpSp(14),
            )
            Image(
                painter = painterResource(id = R.drawable.icon_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        }
    }
}

/**
 * Card for one screenshot. The match result and its invoice are optional, so every displayed field
 * has a fallback to the screenshot's extracted data or to an empty string.
 */
@Composable
fun PaymentMatchItem(
    item: PaymentScreenshot,
    onClick: () -> Unit,
) {
    val match = item.matchResult
    val fapiao: FapiaoBean? = match?.fapiao

    Card(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .fillMaxWidth()
            .fpClickable(onClick = { onClick() }),
        shape = Rounded8dp,
        backgroundColor = White,
        elevation = 2.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(156.dp)
                .border(1.dp, Blue2, Rounded8dp)
                .padding(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 2.dp, top = 2.dp, bottom = 2.dp)
                    .size(width = 103.dp, height = 148.dp),
            ) {
                // Uses localPath when it is not blank and thumbnailPath otherwise, then loads that
                // file through a file Uri.
                val imagePath = if (item.localPath.isNotBlank()) item.localPath else item.thumbnailPath
                AsyncImage(
                    model = Uri.fromFile(File(imagePath)),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(Rounded8dp),
                    contentScale = ContentScale.Crop,
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_payment_match_remind),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 6.dp, bottom = 6.dp),
                )
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(White)
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Fallback chain. Example: with no invoice, company is empty, seller comes from
                // the extracted merchant name, the first line shows the seller, and the second
                // seller line is skipped because company is empty. With an invoice that has a
                // company name, both the company and the seller lines appear.
                val company = fapiao?.company_name.orEmpty()
                val seller = fapiao?.seller_name ?: item.extractedData?.merchantName.orEmpty()
                // Uses the first product's name when the invoice has products, and the invoice
                // category name otherwise.
                val mainProduct = fapiao?.products?.firstOrNull()?.let { it.name } ?: fapiao?.category?.name.orEmpty()
                // The invoice total takes precedence over the OCR amount; see formatAmount.
                val amount = formatAmount(fapiao?.total_amount, item.extractedData?.amount)
                val time = fapiao?.date ?: item.extractedData?.paymentTime.orEmpty()

                Text(
                    text = company.ifEmpty { seller },
                    color = Black2,
                    fontSize = getFpSp(13),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(4.dp))
                if (company.isNotEmpty()) {
                    Text(
                        text = seller,
                        color = Black2,
                        fontSize = getFpSp(13),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }
                if (mainProduct.isNotEmpty()) {
                    Text(
                        text = mainProduct,
                        color = Black3,
                        fontSize = getFpSp(11),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The weighted spacer pushes the amount and time to the bottom of the fixed 156 dp
                // card, whatever number of text lines appears above them.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        text = "¥ ",
                        color = Black1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = amount,
                        color = Black1,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Text(
                    text = time,
                    color = Black2_5,
                    fontSize = getFpSp(11),
                )
            }
        }
    }
}

/**
 * Processing card shown during a scan; item may be null, and then only the title, animation and
 * controls appear.
 */
@Composable
fun PaymentMatchScanningCard(
    item: PaymentScreenshot?,
    onStop: () -> Unit,
) {
    val amount = item?.extractedData?.amount
    val paymentTime = item?.extractedData?.paymentTime.orEmpty()
    // Formats the amount with two decimals and the 元 suffix under Locale.CHINA, e.g. 12.5 becomes
    // "12.50元"; a missing amount becomes an empty string.
    val amountText = amount?.let { String.format(Locale.CHINA, "%.2f元", it) }.orEmpty()
    val line2 = when {
        paymentTime.isNotBlank() -> "支付时间：$paymentTime"
        else -> ""
    }

    Card(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth(),
        shape = Rounded8dp,
        backgroundColor = White,
        elevation = 2.dp,
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The composition is loaded from a raw resource and is null until it is ready;
                // once ready, the animation loops without end.
                val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_payment_ocr))
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier.size(76.dp),
                    iterations = LottieConstants.IterateForever,
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.Inside,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column(modifier = Modifier
                    .weight(1f)) {
                    Text(
                        text = stringResource(R.string.payment_match_processing_title),
                        color = Black2,
                        fontSize = getFpSp(16),
                    )
                    // The extra lines are added only when the amount text or the time line exists;
                    // the time line itself appears only when it is not empty.
                    if (amountText.isNotEmpty() || line2.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = amountText, color = Black1, fontSize = getFpSp(16))
                        if (line2.isNotEmpty()) {
                            Text(
                                text = line2,
                                color = Black1, fontSize = getFpSp(16),
                            )
                        }
                    }
                }

                Text(text = "处理中", color = Black3, fontSize = getFpSp(14))
            }

            Spacer(modifier = Modifier.height(8.dp))
            Divider(color = Black4, thickness = 1.dp)
            Spacer(modifier = Modifier.height(8.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "正在基于本地OCR，保护付款凭证隐私安全",
                    color = Black2_5,
                    fontSize = getFpSp(14),
                    modifier = Modifier.weight(1f)
                )
                // Pill-shaped stop button. onStop is wrapped in GuardedAction before being used as
                // the click handler.
                Row(
                    modifier = Modifier
                        .border(1.dp, Blue1, Rounded24dp)
                        .background(Blue5, Rounded24dp)
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                        .fpClickable(onClick = GuardedAction(onStop)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = stringResource(R.string.payment_match_processing_stop), color = Blue1, fontSize = getFpSp(13))
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.icon_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                    )
                }
            }
        }
    }
}

/**
 * Opens the detail sheet for one item. It returns without effect when the context is not a
 * FragmentActivity, because the sheet needs an activity to show.
 */
fun showItemActions(
    context: Context,
    paymentMatchViewModel: PaymentMatchViewModel,
    item: PaymentScreenshot,
) {
    val activity: FragmentActivity = context as? FragmentActivity ?: return
    val sheet = PaymentMatchDetailBottomSheetDialog.newInstance(item.id)
    
    // Primary action is skip. The next id is found before skipItem runs, while currentId is still
    // in pendingItems; if skipItem removes the item, a lookup afterwards could no longer find it.
    sheet.setPrimaryListener { currentId ->
        // 通过ID找到对应的item
        val currentItem = paymentMatchViewModel.pendingItems.find { it.id == currentId }
        // The item may already have left the list, for example after an earlier action, so a stale
        // id is ignored.
        if (currentItem == null) {
            return@setPrimaryListener
        }
        
        // 查找下一个item
        val nextId = findNextItemId(paymentMatchViewModel, currentId)
        
        // 执行跳过操作
        paymentMatchViewModel.skipItem(activity, currentItem)
        
        // nextId is null when the skipped item was the last one in the list.
        sheet.loadItem(nextId)
    }
    
    // Secondary action is confirm. It uses the same lookup order as skip and passes the sheet and
    // the next id to SelectResultHandler for the result.
    sheet.setSecondaryListener { currentId ->
        // 通过ID找到对应的item
        val currentItem = paymentMatchViewModel.pendingItems.find { it.id == currentId }
        if (currentItem == null) {
            return@setSecondaryListener
        }
        
        // 查找下一个item
        val nextId = findNextItemId(paymentMatchViewModel, currentId)
        
        // 执行确认操作
        paymentMatchViewModel.confirmMatch(activity, currentItem, SelectResultHandler(sheet, nextId))
    }
    
    sheet.showDialog(activity)
}

// 辅助函数：查找下一个item的ID
fun findNextItemId(paymentMatchViewModel: PaymentMatchViewModel, currentId: String): String? {
    // Returns the id after currentId in pendingItems. Example: with ids [a, b, c], b gives c,
    // while c or an unknown id gives null. With duplicate ids, indexOfFirst uses the first match.
    val currentIndex = paymentMatchViewModel.pendingItems.indexOfFirst { it.id == currentId }
    if (currentIndex < 0) return null
    
    val nextIndex = currentIndex + 1
    return if (nextIndex < paymentMatchViewModel.pendingItems.size) {
        paymentMatchViewModel.pendingItems[nextIndex].id
    } else {
        null
    }
}

/**
 * Returns the invoice total string unchanged when it is not blank. Otherwise it formats the
 * extracted amount with two decimals (null and 8.0 give "8.00"), and returns an empty string when
 * both are missing.
 */
private fun formatAmount(totalAmount: String?, extractedAmount: Double?): String {
    return when {
        !totalAmount.isNullOrBlank() -> totalAmount
        extractedAmount != null -> String.format(Locale.CHINA, "%.2f", extractedAmount)
        else -> ""
    }
}
