/*
 * Renders the consume-voucher card for one fapiao held in TalveLioViewModel: a preview area, a row
 * of status, help and tag chips, a dashed divider, then the consume-item header and the receipt
 * list. The preview shows one of three states: an upload prompt when there are no sub files and no
 * formatted URL, the first image with a count badge when there is more than one sub file, or a
 * single image. Tag clicks only push initial state into TagViewModel and call loadTagRequest. The
 * showTip state is shared between the header's auto-update icon and ReceiptListConstraintsContent.
 * When isOperationEnable rejects the bean, a translucent layer sized to the measured column covers
 * the card and turns every tap into a toast.
 */
package talvelio

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Blue5
import ui.theme.Border2
import ui.theme.Brown2
import ui.theme.LeftHalfRounded5dp
import ui.theme.RightHalfRounded7dp
import ui.theme.Rounded4dp
import ui.theme.Rounded8dp
import ui.theme.White
import validate.getValidateStatus
import app.login.AccountStore
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.getPx2Dp
import app.dialog.FPDashDivider
import app.dialog.dashedBorder
import valbevik.fpClickable
import valbevik.orZero
import app.file.isExportable
import com.nortator.fapiaohezi.talvelio.getFapiaoBean
import com.nortator.fapiaohezi.talvelio.getPicUrl

/**
 * Every read of the fapiao goes through talveLioViewModel.getFapiaoBean() at the point of use, so
 * each section reflects the bean current at recomposition. fapiaoId is forwarded unchanged to the
 * preview activity and the receipt list.
 */
@Composable
fun ConsumeFileCard(
    talveLioViewModel: TalveLioViewModel,
    tagViewModel: TagViewModel,
    fapiaoId: Long?,
    addFapiao: () -> Unit,
    addReceipt: () -> Unit,
    deleteReceipt: (Long) -> Unit,
    deleteXML: (Long) -> Unit,
) {
    val context = LocalContext.current
    // Held here rather than in the receipt list so the header icon and
    // ReceiptListConstraintsContent read and write the same flag.
    val showTip = remember { mutableStateOf(false) }
    // Collected as Compose state, so toggling the VIP setting recomposes the card and shows or
    // hides the validate button.
    val flag by AccountStore.getVipEnabled().collectAsState()
    Card(
        modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp),
        shape = Rounded8dp,
        backgroundColor = White,
    ) {
        // Pixel size of the content column, filled in by onGloballyPositioned; it starts at 0 by
        // 0, so the disabled overlay has zero height until the first layout pass reports.
        var size by remember { mutableStateOf(IntSize(0, 0)) }
        Column(modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { size = it.size }
        ) {
            // Only this null-or-empty check uses the local; the later branches read sub_files from
            // the bean again.
            val subfile = talveLioViewModel.getFapiaoBean()?.sub_files
            // The upload prompt needs both conditions: an empty or missing sub-file list and a
            // missing or empty formatted URL. A bean with a URL but no sub files goes to the
            // single-image branch.
            if (subfile.isNullOrEmpty() && talveLioViewModel.getFapiaoBean()?.file?.formatted_url.isNullOrEmpty()) {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 22.dp, end = 16.dp)
                        .fillMaxWidth()
                        .height(225.dp)
                        .dashedBorder(1.dp, Border2, RectangleShape, 3.dp, 1.dp)
                        .background(Black5),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.ql_fapiao_ocr_failed_title),
                        color = Black3,
                        fontSize = app.util2.getFpSp(14),
                        fontWeight = FontWeight.Bold
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ql_fapiao_ocr_error),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.ql_fapiao_ocr_failed_desc),
                        color = Black3,
                        fontSize = app.util2.getFpSp(12)
                    )
                    ColumnSpacer(15.dp)
                    // The upload image is the only tappable element in the empty state and calls
                    // addFapiao.
                    Image(
                        painter = painterResource(id = R.drawable.ql_fapiao_upload),
                        contentDescription = null,
                        modifier = Modifier.fpClickable { addFapiao() }
                    )
                }
            } else {
                // 多张数电票：显示首张并标注张数
                if ((talveLioViewModel.getFapiaoBean()?.sub_files?.size).orZero() > 1) {
                    Log.d(
                        "dev_consume",
                        "ConsumeFileCard: 消费项数据多条，${(talveLioViewModel.getFapiaoBean()?.sub_files?.size).orZero()}"
                    )
                    // The decorative top image, the preview and the bottom gradient all stack
                    // inside this Box, whose height is bounded between 200 and 260 dp.
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth()
                            .heightIn(200.dp, 260.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ql_fapiao_consume_top),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                        // Only one picture URL from the view model is shown here, not one per sub
                        // file; the badge below tells the user there are more.
                        AsyncImage(
                            model = talveLioViewModel.getPicUrl(),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 16.dp, top = 22.dp, end = 16.dp)
                                .fpClickable {
                                    ql_start_activity(context) {
                                        setClass(context, PreviewActivity::class.java)
                                        putExtra(Const.PREVIEW.SIZE, false)
                                        putExtra(Const.PREVIEW.POI, 0)
                                        // False here and true in the single-image branch; apart
                                        // from that flag, both launches pass the same extras, with
                                        // position 0 and the same picture URL.
                                        putExtra(Const.PREVIEW.SINGLE_FAPIAO_BEAN, false)
                                        putExtra(Const.PREVIEW.FAPIAO_ID, fapiaoId)
                                        putExtra(Const.PREVIEW.PIC_URL, talveLioViewModel.getPicUrl())
                                    }
                                }
                                .fillMaxWidth()
                                .heightIn(200.dp, 220.dp),
                            placeholder = painterResource(id = R.drawable.ql_bg_preview_default_error),
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.FillWidth
                        )
                        // A 132 dp gradient from transparent to white, aligned to the bottom,
                        // fades the preview out and carries the count badge.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(132.dp)
                                .background(
                                    Brush.verticalGradient(
                                        listOf(
                                            Color.Transparent,
                                            White,
                                        )
                                    ),
                                )
                        ) {
                            // For example, with three sub files the badge reads 数电多张1/3; the
                            // numerator is fixed at 1 because only the first image is shown.
                            Text(
                                text = "数电多张1/${(talveLioViewModel.getFapiaoBean()?.sub_files?.size).orZero()}",
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 16.dp, bottom = 10.dp)
                                    .background(Brown2, Rounded4dp)
                                    .padding(horizontal = 4.dp, vertical = 6.dp),
                                color = White,
                                fontSize = app.util2.getFpSp(12)
                            )
                        }
                    }
                } else {
                    // Unlike the multi-file preview, this one sets an error painter as well, so a
                    // failed load falls back to the default preview image.
                    AsyncImage(
                        model = talveLioViewModel.getPicUrl(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 6.dp, top = 22.dp, end = 6.dp)
                            .fpClickable {
                                ql_start_activity(context) {
                                    setClass(context, PreviewActivity::class.java)
                                    putExtra(Const.PREVIEW.SIZE, false)
                                    putExtra(Const.PREVIEW.POI, 0)
                                    putExtra(Const.PREVIEW.SINGLE_FAPIAO_BEAN, true)
                                    putExtra(Const.PREVIEW.FAPIAO_ID, fapiaoId)
                                    putExtra(Const.PREVIEW.PIC_URL, talveLioViewModel.getPicUrl())
                                }
                            }
                            .fillMaxWidth()
                            .heightIn(200.dp, 232.dp),
                        placeholder = painterResource(id = R.drawable.ql_bg_preview_default_error),
                        error = painterResource(id = R.drawable.ql_bg_preview_default_error),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) makes this scrolling row take the width left over, which keeps the
                // tag editor text on the right at full size however many chips there are.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp)
                        .horizontalScroll(rememberScrollState()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val bean = talveLioViewModel.getFapiaoBean()
                    // The validate button needs both the VIP flag and a loaded bean;
                    // getValidateStatus derives the button state from that same bean, and the
                    // click passes it to Validate.openValidate.
                    if (flag && bean != null) {
                        FapiaoValidateStatusButton(getValidateStatus(bean), ButtonStyle.FILLED) {
                            Validate.openValidate(context, bean)
                        }
                        RowSpacer(10.dp)
                    }
                    val type = talveLioViewModel.getFapiaoBean()?.file?.type
                    val url = talveLioViewModel.getFapiaoBean()?.file?.formatted_url
                    // The help icon appears only when isExportable accepts the file's type and URL
                    // and is_e equals 1; a missing is_e counts as 0, so the icon stays hidden.
                    if (isExportable(type, url)
                        && (talveLioViewModel.getFapiaoBean()?.file?.is_e
                            ?: 0) == 1) {
                        Image(
                            painter = painterResource(id = R.drawable.ql_icon_help),
                            contentDescription = null,
                            modifier = Modifier.fpClickable {
                                ql_start_activity_real(context, FapiaoHelpUtil.HELPER_LINK)
                            }
                        )
                        RowSpacer(10.dp)
                    }
                    // One chip per tag, each followed by a 10 dp spacer; a null tag list draws
                    // nothing.
                    talveLioViewModel.getFapiaoBean()?.tags?.forEach {
                        Row(modifier = Modifier
                            .background(
                                Blue4,
                                Rounded4dp
                            )
                            .fpClickable {
                                // Clearing the tag bean and starting TagViewModel with T.Create
                                // and no current tags means a tap on any chip gives the same
                                // result, whatever that chip's own tag is.
                                talveLioViewModel.setTagBean(null)
                                tagViewModel.setInitTagShow(T.Create)
                                tagViewModel.setInitTagCurrent(null)
                                tagViewModel.loadTagRequest()
                            }
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            ) {
                            Text(text = stringResource(id = R.string.ql_fapiao_tag_label), color = Blue2, fontSize = app.util2.getFpSp(14))
                            // A null tag name shows as an empty string; one line with ellipsis
                            // keeps the chip from growing vertically.
                            Text(text = it.name ?: "", color = Blue1, fontSize = app.util2.getFpSp(14), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                        }
                        RowSpacer(10.dp)
                    }
                }
                Text(text = stringResource(id = R.string.ql_fapiao_tag_editor),
                    modifier = Modifier
                        .fpClickable {
                            // Unlike the chips, the editor passes the bean's current tags with
                            // T.Save. In both handlers the init setters run before loadTagRequest.
                            tagViewModel.setInitTagShow(T.Save)
                            tagViewModel.setInitTagCurrent(talveLioViewModel.getFapiaoBean()?.tags)
                            tagViewModel.loadTagRequest()
                        }
                        .padding(start = 6.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
                    color = Black3, fontSize = app.util2.getFpSp(14)
                )
            }

            // The dashed line sits in the centre, with two 6 by 10 dp half-rounded Blue5 pieces
            // pinned to the left and right edges.
            Box(modifier = Modifier.fillMaxWidth()) {
                FPDashDivider(Modifier.align(Alignment.Center))
                Box(modifier = Modifier.align(Alignment.CenterStart).size(6.dp, 10.dp).background(Blue5, RightHalfRounded7dp))
                Box(modifier = Modifier.align(Alignment.CenterEnd).size(6.dp, 10.dp).background(Blue5, LeftHalfRounded5dp))
            }
            Row(
                modifier = Modifier.padding(start = 9.dp, top = 10.dp).height(30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.ql_fapiao_consume_title),
                    color = Black1,
                    fontSize = app.util2.getFpSp(16)
                )
                RowSpacer(6.dp)
                Image(
                    painter = painterResource(id = R.drawable.ql_fapiao_consume_auto_update),
                    contentDescription = null,
                    modifier = Modifier.fpClickable {
                        // Sets the shared flag; hiding it again is left to whatever reads showTip
                        // in the receipt list.
                        showTip.value = true
                    }
                )
                // The weighted spacer pushes the auto-matching group to the right end of the 30 dp
                // header row.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable { }
                        .padding(end = 9.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.ql_fapiao_consume_auto), contentDescription = null)
                    Text(
                        text = stringResource(id = R.string.ql_fapiao_auto_matching_label),
                        modifier = Modifier.padding(start = 6.dp, end = 2.dp),
                        color = Black3,
                        fontSize = app.util2.getFpSp(14)
                    )
                    Image(painter = painterResource(id = R.drawable.ql_params_help), contentDescription = null)
                }

            }
            Text(
                text = stringResource(id = R.string.ql_fapiao_consume_desc),
                color = Black3,
                fontSize = app.util2.getFpSp(12),
                modifier = Modifier.padding(start = 9.dp, top = 4.dp, end = 9.dp)
            )
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 12.dp)
            ) {
                // ReceiptListConstraintsContent returns a function that takes the
                // BoxWithConstraints scope, so it is called at once with this scope, which gives
                // the receipt list the available width and height.
                ReceiptListConstraintsContent(
                    talveLioViewModel,
                    showTip,
                    context,
                    addReceipt,
                    fapiaoId
                )(this)
            }
        }

        // 不可操作时覆盖半透明遮罩并拦截点击
        val operationEnable = isOperationEnable(talveLioViewModel.getFapiaoBean())
        // isOperationEnable returns a pair: first says whether the card can be used, and second is
        // the message shown in the toast.
        if (!operationEnable.first) {
            // Drawn after the column and sized from the measured height converted back to dp, this
            // 40 percent white layer covers the card content and takes the taps that would
            // otherwise reach it.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(getPx2Dp(size.height))
                .alpha(0.4f)
                .background(White)
                .fpClickable {
                    // Each tap on the overlay shows the reason from the pair instead of running
                    // any card action.
                    ToastUtils.showShort(operationEnable.second)
                }
            )
        }
    }
}

/** 消费凭证卡片：添加票件、添加附件、删除附件、删除 XML */
@Composable
fun ConsumeFileCard(
    talveLioViewModel: TalveLioViewModel,
    tagViewModel: TagViewModel,
    fapiaoId: Long?,
    onAddAttachmentClick: () -> Unit,
    onAddFileClick: () -> Unit,
    onDeleteClick: (Long) -> Unit,
    onDeleteXmlClick: () -> Unit,
) = ConsumeFileCard(
    talveLioViewModel = talveLioViewModel,
    tagViewModel = tagViewModel,
    fapiaoId = fapiaoId,
    addFapiao = onAddAttachmentClick,
    addReceipt = onAddFileClick,
    deleteReceipt = onDeleteClick,
    deleteXML = { onDeleteXmlClick() },
)
