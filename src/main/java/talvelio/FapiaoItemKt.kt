/*
 * Renders the invoice ("fapiao") list pieces: a card for each invoice, a header for each date
 * group with a select-all toggle, and an empty-state card that plays a guide video. Selection
 * lives in the shared FapiaoViewModel.fapiaoList. The card border, the check icon and the header's
 * all-selected icon are all derived from membership in that list on each recomposition, and the
 * header click changes the list directly. The video card shares one nullable VideoView holder
 * between the content, three effects and the close button. The private helpers at the end only
 * adapt argument shapes for the calls above.
 */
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
import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.dialog.FPHorizontalDivider
import app.fapiao.detail.DisplayMode
import app.videopreview.ImagePreviewType
import coil.compose.AsyncImage
import ui.theme.Divider1
import ui.theme.Orange1
import ui.theme.Red1
import valbevik.fpClickable
import valbevik.noRippleClickable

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
    // The membership test uses the list's contains, so it relies on FapiaoBean equality. The
    // border colour below and the check icon inside FapiaoItemContent both follow from this flag.
    val isSelected = fapiaoViewModel.fapiaoList.contains(fapiaoBean)

    // Tapping anywhere on the card opens the detail screen. The openTalveLio overload below
    // forwards reimbursementStatus as the `position` argument.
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
            // FapiaoItemContent is a ConstraintLayoutScope extension, so it can only be called
            // from inside this ConstraintLayout block, where its refs are created.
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
    // The header is skipped when either the date or the total is null or blank. It returns before
    // any view model is read, so such a group gets no row even if it has a count.
    if (fapiaoThirdResponse.date_format.isNullOrBlank() || fapiaoThirdResponse.total_amount.isNullOrBlank()) {
        return
    }
    val fapiaoViewModel = sharedViewModel<FapiaoViewModel>()
    val joinedList = fapiaoViewModel.fapiaoList
    val isAll =
        joinedList.containsAll(fapiaoThirdResponse.lists.orEmpty())
    // This context is used only for the FragmentActivity cast in the non-VIP branch.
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
                        // joinedList is the same instance as fapiaoViewModel.fapiaoList, so this
                        // deselects the whole group in place. The stored alert count is then reset
                        // to 0.
                        joinedList.removeAll(fapiaoThirdResponse.lists.orEmpty())
                        FapiaoSelectionAlertHelper.setLastShowFapiaoSelectionAlertCount(0)
                    } else {
                        // The candidate list is the current selection followed by the whole group,
                        // before deduplication.
                        val nList = ArrayList<FapiaoBean>()
                        nList.addAll(fapiaoViewModel.fapiaoList)
                        nList.addAll(fapiaoThirdResponse.lists.orEmpty())
                        // The count includes duplicates. For example, 8 selected invoices plus a
                        // 4-invoice group that already has 2 of them selected gives 12, which
                        // takes the over-10 path even though only 10 are distinct.
                        val currentCount = nList.size
                        // Exactly 10 is still at or under the limit and is applied straight away
                        // at the else branch below.
                        if (currentCount > 10) {
                            if (AccountStore.isVipActive()) {
                                // For VIP users the helper decides from the count whether to ask
                                // first. If it does, the change waits for the dialog's confirm
                                // action, which is built from the same nList.
                                if (FapiaoSelectionAlertHelper.getNeedShowFapiaoSelectionAlertDialog(
                                        currentCount,
                                    )
                                ) {
                                    FapiaoSelectionAlertDialog
                                        .newInstance()
                                        .setConfirmAction(SwapDistinctFapiaoList(fapiaoViewModel, nList))
                                        .showIn(ActivityUtils.getTopActivity())
                                } else {
                                    // distinct keeps the first occurrence of each bean, so the
                                    // existing selection order is kept and new group members are
                                    // appended.
                                    fapiaoViewModel.fapiaoList.swapList(nList.distinct())
                                }
                            } else {
                                // 打开弹窗
                                val act = context as? FragmentActivity
                                // If the context is not a FragmentActivity, nothing happens: no
                                // dialog appears and the selection is unchanged.
                                act?.let {
                                        // These strings are read through the application context,
                                        // not the composable's context.
                                        val title = appCtx.resources.getString(R.string.batch_vip_content_title)
                                        val subTitle1 = appCtx.resources.getString(R.string.batch_vip_lookup_detail_1)
                                        val subTitle2 = appCtx.resources.getString(R.string.batch_vip_lookup_detail_2)

                                        // The dialog body states the same 10-invoice batch limit
                                        // that the check above enforces. `source` labels where the
                                        // dialog was opened from.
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
            // The check icon switches between the all-selected and none images on isAll only. A
            // partly selected group shows the none image.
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
            // The suffix comes from the postFix extension below. "created_at" grouping appends "
            // 导入", "spend_date" appends " 开票", and any other type appends nothing.
            Text(
                modifier = Modifier,
                text = fapiaoThirdResponse.date_format.orEmpty()
                    .plus(mainViewModel.groupType.postFix),
                color = Black1,
                fontSize = 17.fpSp,
            )
        }
        // total_amount is non-blank here because of the early return at the top.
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
    // The holder is created outside BoxWithConstraints and starts as null. The content, the
    // playback effect, the release effect and the close action all read this same holder.
    val videoViewInstance = remember { mutableStateOf<VideoView?>(null) }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Blue5),
    ) {
        val videoViewVisible = remember { mutableStateOf(false) }
        // Keyed on the flag's value, so each change cancels the previous report coroutine and
        // starts a new one.
        LaunchedEffect(
            key1 = videoViewVisible.value,
            block = VisibilityReportCoroutine(onViewVisibleChange, videoViewVisible),
        )
        // Restarts the playback coroutine whenever the saving flag or the reimbursement status
        // changes.
        LaunchedEffect(
            key1 = mainViewModel.isSavingFapiao,
            key2 = mainViewModel.reimbursementStatus,
            block = VideoPlaybackLifecycleEffect(mainViewModel, videoViewInstance),
        )
        // The Unit key sets this effect up once when the card enters composition. Its disposal
        // runs when the card leaves.
        DisposableEffect(
            key1 = Unit,
            effect = VideoReleaseEffect(videoViewInstance),
        )
        // The 24dp matches the card's 12dp start and end padding. The video height keeps a 360:480
        // ratio, so a 384dp-wide box gives a 360dp card and a 480dp video.
        val cardWidth = maxWidth - 24.dp
        val videoHeight = cardWidth * 480 / 360

        Card(
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 12.dp)
                .fillMaxWidth(),
            shape = AppShapes.rounded10dp,
            elevation = 2.dp,
        ) {
            // The Dp overload passes the raw dp numbers through `.value`, not pixels. The Float
            // overload returns a function, which is invoked immediately inside the Card's content.
            VideoGuideEmptyCardContent(videoViewInstance, cardWidth, videoHeight, videoViewVisible).invoke()
        }
        // clickable comes before the outer padding(16.dp), so the touch target includes that
        // padding around the icon. The action both calls onClose and is given the video holder.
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

// emailmisc: for FapiaoItem（卡片内容）
/**
 * 发票卡片的内容（FapiaoItem 的 ConstraintLayout 内）：勾选框、抬头（新导入的标【新】）、销售方、金额、开票日期、
 * 商品名称；丰富模式下显示发票与附单缩略图；底部是分类（点击选择分类）、缺票标记和附单数量（点击管理附单）。
 */
@Composable
private fun ConstraintLayoutScope.FapiaoItemContent(
    mainViewModel: MainViewModel,
    isSelected: Boolean,
    fapiaoBean: FapiaoBean,
    selectMode: SelectionMode,
    fapiaoViewModel: FapiaoViewModel,
    context: Context,
    onClickCallback: (() -> Unit)?,
    onSelectCategory: (Long?, CategoryBean) -> Unit,
    onSelectReceipt: () -> Unit,
    @Suppress("UNUSED_PARAMETER") tagViewModel: TagViewModel,
) {
    // Ten refs are destructured. `files` is only constrained in rich mode, and the divider chooses
    // its anchor to match.
    val (check, title, seller, amount, arrow, date, products, files, divider, bottomRow) = createRefs()
    val pill = RoundedCornerShape(50)
    val thumbShape = RoundedCornerShape(4.dp)

    // The check box is 12+16+12 = 40dp wide. The title starts at its end, and the divider's 40dp
    // start offset lines up with that same text column.
    Image(
        painter = painterResource(if (isSelected) R.drawable.ic_check_20 else R.drawable.ic_check_empty_20),
        contentDescription = "check",
        modifier = Modifier
            .constrainAs(check) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            .noRippleClickable(onClick = FapiaoSelectionToggle(selectMode, fapiaoViewModel, fapiaoBean, context, onClickCallback))
            .padding(12.dp, 16.dp, 12.dp, 16.dp)
            .size(16.dp),
    )

    // A null response or null id list gives null, and `== true` turns that into false, so no "[新]"
    // marker is shown.
    val isNew = mainViewModel.fapiaoListResponse?.new_fapiao_ids?.contains(fapiaoBean.id) == true
    // The title ends 8dp before the amount with fillToConstraints, so long names are cut with an
    // ellipsis instead of overlapping the price.
    Text(
        text = buildAnnotatedString {
            if (isNew) {
                withStyle(SpanStyle(color = Red1, fontWeight = FontWeight.Bold)) { append("[新]") }
            }
            append(fapiaoBean.company_name ?: "")
        },
        modifier = Modifier.constrainAs(title) {
            top.linkTo(parent.top, 14.dp)
            start.linkTo(check.end)
            end.linkTo(amount.start, 8.dp)
            width = Dimension.fillToConstraints
        },
        color = Black1,
        fontSize = 13.fpSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    // The seller line reuses the title's start and the amount's edge, so both text lines share one
    // column width.
    Text(
        text = fapiaoBean.seller_name ?: "",
        modifier = Modifier.constrainAs(seller) {
            top.linkTo(title.bottom, 4.dp)
            start.linkTo(title.start)
            end.linkTo(amount.start, 8.dp)
            width = Dimension.fillToConstraints
        },
        color = Black1,
        fontSize = 13.fpSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    // The currency sign is drawn at 12sp inside a 20sp bold amount. A null amount leaves only the
    // sign.
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(fontSize = 12.fpSp)) { append("￥") }
            append(fapiaoBean.total_amount ?: "")
        },
        modifier = Modifier.constrainAs(amount) {
            top.linkTo(parent.top, 14.dp)
            end.linkTo(arrow.start, 6.dp)
        },
        color = Black1,
        fontSize = 20.fpSp,
        fontWeight = FontWeight.Bold,
    )
    // The arrow is centred vertically on the amount, and the amount is placed 6dp to its left.
    Image(
        painter = painterResource(R.drawable.ic_arrow_right_7),
        contentDescription = "arrow",
        modifier = Modifier.constrainAs(arrow) {
            top.linkTo(amount.top)
            bottom.linkTo(amount.bottom)
            end.linkTo(parent.end, 16.dp)
        },
    )
    // The date has no end constraint, so it wraps its content.
    Text(
        text = fapiaoBean.date ?: "",
        modifier = Modifier.constrainAs(date) {
            top.linkTo(seller.bottom, 4.dp)
            start.linkTo(title.start)
        },
        color = Black3,
        fontSize = 11.fpSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    // A product with a null name adds an empty entry between commas, for example "A,,B". A null
    // product list gives empty text.
    Text(
        text = fapiaoBean.products?.joinToString(",") { it.name ?: "" } ?: "",
        modifier = Modifier.constrainAs(products) {
            top.linkTo(date.bottom, 4.dp)
            start.linkTo(title.start)
            end.linkTo(parent.end, 16.dp)
            width = Dimension.fillToConstraints
        },
        color = Black3,
        fontSize = 11.fpSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )

    // Outside rich mode no thumbnail row is emitted, and the divider anchors to the products text
    // instead.
    val rich = mainViewModel.displayMode == DisplayMode.RICH
    if (rich) {
        // 发票与附单缩略图
        Row(
            modifier = Modifier.constrainAs(files) {
                top.linkTo(products.bottom, 8.dp)
                start.linkTo(title.start)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Copying to a local val gives a smart cast, so the click lambda can use the non-null
            // file.
            val file = fapiaoBean.file
            if (file != null) {
                // The invoice thumbnail is 60×42dp. Tapping it previews a single image, and a null
                // big-image URL becomes an empty string.
                AsyncImage(
                    model = file.formatted_thumb_pic_url,
                    contentDescription = null,
                    modifier = Modifier
                        .clip(thumbShape)
                        .size(60.dp, 42.dp)
                        .border(1.dp, Divider1, thumbShape)
                        .fpClickable(onClick = { openImagePreview(context, listOf(file.formatted_big_pic_url.orEmpty()), ImagePreviewType.FAPIAO, fapiaoBean) }),
                    contentScale = ContentScale.FillBounds,
                )
                Spacer(Modifier.width(6.dp))
            }
            // Each receipt thumbnail is 40dp square. A tap sends every receipt's big URL plus the
            // tapped index and receipt, so the preview opens on the one tapped. The receipts are
            // read again when the click happens.
            fapiaoBean.receipts?.forEachIndexed { index, receipt ->
                AsyncImage(
                    model = receipt.formatted_thumb_pic_url,
                    contentDescription = null,
                    modifier = Modifier
                        .clip(thumbShape)
                        .size(40.dp)
                        .border(1.dp, Divider1, thumbShape)
                        .fpClickable(onClick = {
                            openImagePreview(
                                context,
                                fapiaoBean.receipts.orEmpty().map { it.formatted_big_pic_url.orEmpty() },
                                ImagePreviewType.RECEIPT,
                                fapiaoBean,
                                receipt,
                                index,
                            )
                        }),
                    contentScale = ContentScale.FillBounds,
                )
                Spacer(Modifier.width(6.dp))
            }
        }
    }

    FPHorizontalDivider(
        modifier = Modifier.constrainAs(divider) {
            // The divider sits 10dp below whichever block is last: the thumbnails in rich mode,
            // otherwise the products.
            top.linkTo(if (rich) files.bottom else products.bottom, 10.dp)
            start.linkTo(parent.start, 40.dp)
            end.linkTo(parent.end, 16.dp)
            width = Dimension.fillToConstraints
        },
    )

    // 底部：分类、缺票、附单数量
    Row(
        modifier = Modifier
            .constrainAs(bottomRow) {
                top.linkTo(divider.bottom)
                // The bottom row is placed 28dp from the start edge and spans to the end edge of
                // the card.
                start.linkTo(parent.start, 28.dp)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This part takes all width left over after the receipt counter, which only wraps its
        // content.
        Row(Modifier.weight(1f).fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
            val category = fapiaoBean.category
            // A missing category and id 0 are both treated as uncategorized and drawn with the
            // grey style.
            val uncategorized = category == null || category.id == 0L
            // weight(1f, false) lets the pill shrink but not stretch, so the "缺票" tag next to it
            // stays visible. A null picked category is replaced by CategoryBean(0, "其他费用") before
            // the callback.
            Row(
                modifier = Modifier
                    .weight(1f, false)
                    .background(if (uncategorized) Divider1 else Blue1.copy(alpha = 0.08f), pill)
                    .border(1.dp, if (uncategorized) Divider1 else Blue1, pill)
                    .noRippleClickable(
                        onClick = CategoryPickAction(mainViewModel, context, fapiaoBean) { id, picked ->
                            onSelectCategory(id, picked ?: CategoryBean(0, name = "其他费用"))
                        },
                    )
                    .padding(12.dp, 4.dp, 10.dp, 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The inner non-filling weight ellipsizes a long category name while the arrow
                // icon keeps its space.
                Text(
                    text = category?.name ?: "",
                    modifier = Modifier.weight(1f, false),
                    color = if (uncategorized) Black3 else Blue1,
                    fontSize = 12.fpSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down_8),
                    contentDescription = "arrow",
                    modifier = Modifier.padding(start = 5.dp),
                )
            }
            // The tag shows when there is no file, or when the file's url is null or empty.
            if (fapiaoBean.file?.url.isNullOrEmpty()) {
                Text(
                    text = "缺票",
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .background(Orange1.copy(alpha = 0.1f), pill)
                        .border(1.dp, Orange1, pill)
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = Orange1,
                    fontSize = 12.fpSp,
                )
            }
        }
        // The receipt counter's click goes through ConfirmThenRunAction, which is given
        // onSelectReceipt.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fpClickable(onClick = ConfirmThenRunAction(mainViewModel, context, fapiaoBean, onSelectReceipt))
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null receipt list counts as 0 and shows "无附单".
            val count = fapiaoBean.receipts?.size ?: 0
            Text(
                text = if (count == 0) "无附单" else "${count}张附单",
                color = Black3,
                fontSize = 12.fpSp,
            )
            Image(
                painter = painterResource(R.drawable.ic_arrow_down_8),
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }
}

/** 打开图片预览（发票或附单大图） */
private fun openImagePreview(
    context: Context,
    urls: List<String>,
    type: ImagePreviewType,
    fapiaoBean: FapiaoBean,
    receipt: com.nortator.fapiaohezi.network.response.ReceiptBean? = null,
    index: Int = 0,
) {
    // Opens ImagePreviewActivity with a single "image_preview" extra. The ImagePreviewBean carries
    // the URLs, the preview type, the invoice and its id, and the optional receipt and start
    // index, which default to null and 0.
    context.startActivity(
        android.content.Intent(context, com.nortator.fapiaohezi.imageselector.ImagePreviewActivity::class.java).putExtra(
            "image_preview",
            com.nortator.fapiaohezi.imageselector.ImagePreviewBean(urls, type, fapiaoBean.id, fapiaoBean, receipt, index),
        )
    )
}
