package talvelio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import com.nortator.fapiaohezi.tag.TagViewModel
import app.fapiao.detail.EmptyStateType
import app.fapiao.detail.FapiaoViewModel
import app.dialog.FapiaoSelectionAlertDialog
import app.dialog.FapiaoSelectionAlertHelper
import app.login.AccountStore
import app.util2.fpSp
import app.util2.swapList
import app.vip.VIPAlertDialog
import valbevik.fpClickable as clickable
import valbevik.orZero
import valbevik.sharedViewModel
import navigation.AppNavigator
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import splitties.init.appCtx
import java.util.ArrayList
import xyz.doikki.videoplayer.player.VideoView

/**
 * Renders a single fapiao card.
 * @param fapiaoBean invoice data displayed in the card.
 * @param mainViewModel the main view model.
 * @param tagViewModel the tag view model.
 * @param selectMode current selection mode.
 * @param onSelectReceipt callback for selecting the receipt.
 * @param onSelectCategory callback for selecting the category.
 * @param onClickCallback optional click callback passed to the card content.
 */
@Composable
fun FapiaoItem(
    fapiaoBean: FapiaoBean,
    mainViewModel: MainViewModel,
    tagViewModel: TagViewModel,
    selectMode: SelectionMode,
    onSelectReceipt: () -> Unit,
    onSelectCategory: (Long?, CategoryBean) -> Unit,
    onClickCallback: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val fapiaoViewModel = sharedViewModel<FapiaoViewModel>()
    val isSelected = fapiaoViewModel.fapiaoList.contains(fapiaoBean)

    Card(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            .fillMaxWidth()
            .clickable(block = {
                AppNavigator.openTalveLio(
                    context = context,
                    fapiaoId = fapiaoBean.id.orZero(),
                    reimbursementStatus = mainViewModel.reimbursementStatus,
                )
            }),
        shape = AppShapes.rounded8dp,
        border = BorderStroke(
            width = 1.dp,
            color = if (isSelected) Blue1 else White,
        ),
        backgroundColor = White,
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(
                    alpha = if (mainViewModel.reimbursementStatus == 2) {
                        0.6f
                    } else {
                        1f
                    },
                ),
        ) {
            FapiaoItemContent(
                mainViewModel,
                isSelected,
                fapiaoBean,
                selectMode,
                fapiaoViewModel,
                context,
                onClickCallback,
                onSelectCategory,
                onSelectReceipt,
                tagViewModel,
            )
        }
    }
}

/**
 * Renders the group header for a grouped fapiao section.
 */
@Composable
fun FapiaoItemHeader(
    fapiaoThirdResponse: FapiaoThirdResponse,
    mainViewModel: MainViewModel,
) {
    if (fapiaoThirdResponse.date_format.isNullOrBlank() || fapiaoThirdResponse.total_amount.isNullOrBlank()) {
        return
    }
    val fapiaoViewModel = sharedViewModel<FapiaoViewModel>()
    val joinedList = fapiaoViewModel.fapiaoList
    val isAll =
        joinedList.containsAll(fapiaoThirdResponse.lists.orEmpty())
    val context = androidx.compose.ui.platform.LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(color = Blue5),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .clickable {
                    if (isAll) {
                        joinedList.removeAll(fapiaoThirdResponse.lists.orEmpty())
                        FapiaoSelectionAlertHelper.setLastShowFapiaoSelectionAlertCount(0)
                    } else {
                        val nList = ArrayList<FapiaoBean>()
                        nList.addAll(fapiaoViewModel.fapiaoList)
                        nList.addAll(fapiaoThirdResponse.lists.orEmpty())
                        val currentCount = nList.size
                        if (currentCount > 10) {
                            if (AccountStore.isVipActive()) {
                                if (FapiaoSelectionAlertHelper.getNeedShowFapiaoSelectionAlertDialog(
                                        currentCount,
                                    )
                                ) {
                                    FapiaoSelectionAlertDialog
                                        .newInstance()
                                        .setConfirmAction(SwapDistinctFapiaoList(fapiaoViewModel, nList))
                                        .showIn(ActivityUtils.getTopActivity())
                                } else {
                                    fapiaoViewModel.fapiaoList.swapList(nList.distinct())
                                }
                            } else {
                                // 打开弹窗
                                val act = context as? FragmentActivity
                                act?.let {
                                        val title = appCtx.resources.getString(R.string.batch_vip_content_title)
                                        val subTitle1 = appCtx.resources.getString(R.string.batch_vip_lookup_detail_1)
                                        val subTitle2 = appCtx.resources.getString(R.string.batch_vip_lookup_detail_2)

                                        VIPAlertDialog.create(
                                            title,
                                            subTitle1,
                                            subTitle2,
                                            contents = listOf(
                                                buildAnnotatedString {
                                                    append("基础版仅可批量选10张发票/次\n升级会员解锁批量限制")
                                                },
                                            ),
                                            source = "会员弹窗|批量选择",
                                        ).showFromActivity(it)
                                }
                            }
                        } else {
                            fapiaoViewModel.fapiaoList.swapList(nList.distinct())
                        }
                    }
                }
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 6.dp)
                    .size(16.dp),
                painter = if (isAll) {
                    painterResource(id = R.drawable.group_all)
                } else {
                    painterResource(id = R.drawable.group_none)
                },
                contentDescription = "group_check",
            )
            Text(
                modifier = Modifier,
                text = fapiaoThirdResponse.date_format.orEmpty()
                    .plus(mainViewModel.groupType.postFix),
                color = Black1,
                fontSize = 17.fpSp,
            )
        }
        Text(
            text = "${fapiaoThirdResponse.count}张发票 / ${fapiaoThirdResponse.total_amount}" +
                "元",
            modifier = Modifier.padding(end = 16.dp),
            color = Black2_5,
            fontSize = 14.fpSp,
        )
    }
}

/**
 * Renders the empty-state card with a guide video and a close button.
 */
@Composable
fun VideoGuideEmptyCard(
    mainViewModel: MainViewModel,
    onClose: () -> Unit,
    onViewVisibleChange: ((Boolean) -> Unit)? = null,
) {
    val videoViewInstance = remember { mutableStateOf<VideoView?>(null) }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Blue5),
    ) {
        val videoViewVisible = remember { mutableStateOf(false) }
        LaunchedEffect(
            key1 = videoViewVisible.value,
            block = VisibilityReportCoroutine(onViewVisibleChange, videoViewVisible),
        )
        LaunchedEffect(
            key1 = mainViewModel.isSavingFapiao,
            key2 = mainViewModel.reimbursementStatus,
            block = VideoPlaybackLifecycleEffect(mainViewModel, videoViewInstance),
        )
        DisposableEffect(
            key1 = Unit,
            effect = VideoReleaseEffect(videoViewInstance),
        )
        val cardWidth = maxWidth - 24.dp
        val videoHeight = cardWidth * 480 / 360

        Card(
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 12.dp)
                .fillMaxWidth(),
            shape = AppShapes.rounded10dp,
            elevation = 2.dp,
        ) {
            VideoGuideEmptyCardContent(videoViewInstance, cardWidth, videoHeight, videoViewVisible)
        }
        Image(
            modifier = Modifier
                .padding(
                    top = 12.dp,
                    start = 12.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                )
                .clickable(block = ReleaseVideoViewAction(onClose, videoViewInstance))
                .padding(16.dp),
            painter = painterResource(id = R.drawable.icon_fapiao_empty_video_close),
            contentDescription = null,
        )
    }
}

// emailmisc: 调用处以 block 传入点击动作
private fun Modifier.clickable(block: () -> Unit): Modifier = clickable(onClick = block)

// emailmisc: 打开发票详情时带上当前报销状态（即详情页的 fapiao_status）
private fun AppNavigator.openTalveLio(context: android.content.Context?, fapiaoId: Long, reimbursementStatus: Int) =
    openTalveLio(context, fapiaoId, position = reimbursementStatus)

// emailmisc: 引导视频卡片按 Dp 传入宽高
private fun VideoGuideEmptyCardContent(
    state: androidx.compose.runtime.MutableState<VideoView?>,
    width: androidx.compose.ui.unit.Dp,
    height: androidx.compose.ui.unit.Dp,
    visible: androidx.compose.runtime.MutableState<Boolean>,
) = VideoGuideEmptyCardContent(state, width.value, height.value, visible)

// emailmisc: 分组标题里日期后面的说明（按哪种时间分组）
private val app.sort.SortType.postFix: String
    get() = when (type) {
        "created_at" -> " 导入"
        "spend_date" -> " 开票"
        else -> ""
    }
