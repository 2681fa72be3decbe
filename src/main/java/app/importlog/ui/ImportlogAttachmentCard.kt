/*
 * Renders the attachment section of an import-log detail screen with Jetpack Compose.
 * ImportLogAttachmentCard is the entry point: only while the view model reports isSending does it
 * pick, by current folder, between the inbox summary card and a plain card for the others folder,
 * and it renders nothing for any other folder. Both paths end in EmailAttachment, which derives
 * one of four states per attachment from its invoice ids and a file check, maps that state to
 * colors, icons and a status line, and opens ImportLogAttachmentActivity on tap. The inbox card
 * also counts attachments by source and outcome to build its summary sentences and a playful
 * savings line. All data is read from the view model during composition, and nothing is stored
 * here.
 */
package app.importlog.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentActivity
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import app.fapiao.detail.isValidFile
import app.inbox.ui.InboxTab
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import ui.theme.Rounded10dp
import ui.theme.Rounded8dp
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue13
import ui.theme.Blue2
import ui.theme.Blue3
import ui.theme.Blue4
import ui.theme.Brown1
import ui.theme.Orange1
import ui.theme.Orange3
import ui.theme.Orange4
import ui.theme.White

// 新收件箱，邮件附件
@Composable
fun EmailAttachment(attachment: EmailAttachmentBean, importLogDetailViewModel: ImportLogDetailViewModel) {
    // A nonzero fapiao_id marks the attachment as stored; the three flags are checked in priority
    // order stored, repeated, identified, so at most one of them is true.
    val isStored = attachment.fapiao_id != 0L
    // Repeated is only possible when the attachment is not already stored.
    val isRepeated = !isStored && attachment.duplicated_fapiao_id != 0L
    // Identified needs both other flags false plus a passing file check on type, formatted_url and
    // filename; if that check fails as well, every when below falls to its else branch, the
    // unrecognized look.
    val isIdentified = !isStored && !isRepeated &&  attachment.type.isValidFile(attachment.formatted_url, attachment.filename)

    // Repeated and identified share the orange palette, so only the file icon and status icon tell
    // them apart.
    val bgColor = when{
        isStored -> Blue4
        isRepeated -> Orange4
        isIdentified -> Orange4
        else -> Black5
    }

    val borderColor = when {
        isStored -> Blue3
        isRepeated -> Orange3
        isIdentified -> Orange3
        else -> Black4
    }

    // Each when follows the same flag order, so colors and icons always describe the same state.
    val fIcon = when{
        isStored -> R.drawable.icon_ff
        isRepeated -> R.drawable.icon_f8
        isIdentified -> R.drawable.icon_f25
        else -> R.drawable.icon_f24
    }

    val statusIcon = when{
        isStored -> R.drawable.icon_right_shape_37a443_accent158
        isRepeated -> R.drawable.icon_warning_orange_half
        isIdentified -> R.drawable.icon_c
        else -> R.drawable.icon_unrecognized_shape_aaaaaa_item111_0
    }

    // The context is read here during composition because the click lambda runs outside
    // composition, where LocalContext cannot be read.
    val ctx = LocalContext.current
    // Border and clip use the same rounded shape, so the outline and the clipped background
    // corners line up on the fixed 66dp row.
    Box(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .height(66.dp)
            .border(1.dp, borderColor, Rounded10dp)
            .clip(Rounded10dp)
            .fpClickable {
                // The detail screen receives the current log id from the view model together with
                // the whole attachment bean.
                ImportLogAttachmentActivity.open(ctx, importLogDetailViewModel.getLogId(), attachment)
            }
    ) {
        // SpaceBetween pushes the status icon to the far end, with the icon and text group at the
        // start.
        Row (
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor)
                .padding(start = 18.dp, end = 18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = fIcon), contentDescription = null)
                Column (modifier = Modifier.padding(start = 24.dp)){
                    // A null filename shows as empty text, and long names are cut to one line with
                    // an ellipsis.
                    Text(
                        text = attachment.filename ?: "",
                        color = Black2,
                        fontSize = 14.fpSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Unlike the flags above, this checks duplicated_fapiao_id first and ignores
                    // fapiao_id, so the duplicated label shows whenever that id is nonzero, even
                    // when the colors are the stored ones.
                    when {
                        attachment.duplicated_fapiao_id != 0L -> {
                            Text(text = stringResource(id = R.string.attachment_status_duplicated),
                                color = Brown1,
                                fontSize = 14.fpSp)
                        }
                        isStored -> {
                            Text(text = stringResource(id = R.string.attachment_status_stored),
                                color = Blue1,
                                fontSize = 14.fpSp)
                        }
                        isIdentified -> {
                            Text(text = stringResource(id = R.string.attachment_status_identified),
                                color = Orange1,
                                fontSize = 14.fpSp)
                        }
                        else -> {
                            // Reached only when there is no duplicate id, the attachment is not
                            // stored and the file check failed.
                            Text(text = stringResource(id = R.string.attachment_status_unrecognized),
                                color = Black1,
                                fontSize = 14.fpSp)
                        }
                    }

                    // 来源
                    // 邮箱附件(1)/链接抓取(3)/短信链接(5)/二维码(6)/文件导入(4)
                    val src = when(attachment.source) {
                        // Codes missing from the list above, such as 2, fall through to the
                        // unknown-source label.
                        1 -> "邮件附件"
                        3 -> "链接抓取"
                        5 -> "短信链接"
                        6 -> "二维码导入"
                        4 -> "文件导入"
                        else -> "未知来源"
                    }

                    Text(text = "来源：${src}",
                        color = Black2,
                        fontSize = 12.fpSp)
                }
            }

            Image(
                painter = painterResource(id = statusIcon),
                contentDescription = null,
                modifier = Modifier.padding(start = 0.dp, top = 3.dp, end = 0.dp, bottom = 4.dp)
            )
        }

    }
}


// 新收件箱，邮件内容AI解析中...
@Composable
fun EmailAttachmentCard(importLogDetailViewModel: ImportLogDetailViewModel) {
    // Any null along the chain, or an empty list, means the whole card is skipped.
    val attachments = importLogDetailViewModel.getInboxDetail()?.email?.attachments
    if(!attachments.isNullOrEmpty()){
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_e),
                contentDescription = null,
                modifier = Modifier.padding(
                    top = 6.dp,
                    bottom = 10.dp
                )
            )
            // The gradient runs from Blue13 to White over the first 240 pixels and stays White
            // past that point.
            Column(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(Blue13, White),
                            endX = 240f
                        ),
                        shape = Rounded8dp
                    )
                ,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 4.dp)
                ) {
                    Image(painter = painterResource(id = R.drawable.icon_10), contentDescription = null)
                    Text(
                        text = "邮件内容AI解析...",
                        modifier = Modifier.padding(
                            start = 18.dp,
                            top = 14.dp
                        ),
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                }
                // This counts attachments of every source and feeds the large number on the left,
                // while the sentences use per-source counts.
                val attachmentCount = attachments.size
                // “邮箱附件（source：1）”
                val countOfFilter = attachments.filter {
                    // Only mailbox attachments are counted; zero selects the "no attachments
                    // found" sentence.
                    it.source == 1
                }.size

                // An attachment counts as identified if it has either id, so duplicates are
                // included, and countOfDuplication can never exceed this value.
                val countOfIdentification = attachments.filter {
                     (it.fapiao_id != 0L || it.duplicated_fapiao_id != 0L) && it.source == 1
                }.size

                // 重复发票（1）
                val countOfDuplication = attachments.filter {
                    it.duplicated_fapiao_id != 0L && it.source == 1
                }.size

                // 链接抓取（3）/短信链接（5）
                val countOfLinkImport = attachments.filter {
                    // Link attachments come from two sources, link crawling (3) and SMS links (5),
                    // and are counted together.
                    it.source == 3 || it.source == 5
                }.size

                // Same rule as for mailbox attachments; countOfLinkDuplication below is a subset
                // of this count, which is what the equality check in the link sentence depends on.
                val countOfLinkImportSuccess = attachments.filter {
                    (it.fapiao_id != 0L || it.duplicated_fapiao_id != 0L) && (it.source == 3
                            || it.source == 5)
                }.size

                val countOfLinkDuplication = attachments.filter {
                    it.duplicated_fapiao_id != 0L && (it.source == 3
                            || it.source == 5)
                }.size


                // The QR counts only feed totalcount; the QR sentence itself is fixed text.
                val countOfQR = attachments.filter {
                    it.source == 6
                }.size

                // 二维码（6）
                val countOfQRImportSuccess = attachments.filter {
                    (it.fapiao_id != 0L || it.duplicated_fapiao_id != 0L) && it.source == 6
                }.size

                // Duplicates are counted across every source, including unknown codes, unlike the
                // per-source duplicate counts.
                val xfblCount = attachments.filter {
                     it.duplicated_fapiao_id != 0L
                }.size


                // One attachment can count several times: a stored mailbox duplicate adds 1 to
                // countOfFilter, 1 to countOfIdentification and 1 to xfblCount, 3 in all. Adding
                // 0.5 before toInt rounds half up for these nonnegative values, so a totalcount of
                // 10 gives time (8.0 + 0.5).toInt() = 8 and bloodPressure (7.0 + 0.5).toInt() = 7.
                val totalcount = countOfFilter + countOfIdentification + countOfLinkImport +
                        countOfLinkImportSuccess + countOfQR + countOfQRImportSuccess + xfblCount

                // 显示为降低的血压度数
                val time = (totalcount.toDouble() * 0.8 + 0.5 ).toInt()

                // 显示为提高的幸福指数
                val bloodPressure = (totalcount.toDouble() * 0.7 + 0.5 ).toInt()

                Row (modifier = Modifier.fillMaxWidth()) {
                    Column (
                        modifier = Modifier
                            .width(75.dp)
                            .padding(start = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ){
                        // Shows attachmentCount, the count over all sources, in the fixed 75dp
                        // left column.
                        FPText(
                            text = "${attachmentCount}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(42.dp)
                                .padding(
                                    start = 12.dp,
                                    end = 12.dp
                                ),
                            color = Blue1,
                            fontSize = 38.fpSp,
                            minFontSize = 16.fpSp,
                            fontWeight = FontWeight.ExtraBold,
                            alignment = Alignment.Center,
                            maxLines = 1
                        )
                        Text(text = "个附件",
                            color = Blue2,
                            fontSize = 12.fpSp,
                            fontWeight = FontWeight.ExtraBold)
                    }

                    // The vertical divider separates the total from the summary column.
                    FPVerticalDivider(
                        modifier = Modifier.height(60.dp),
                        color = Black4
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 16.dp)
                    ) {
                        // The mailbox sentence picks one of four texts. With 3 mailbox
                        // attachments, 2 identified and 1 duplicate, it takes the first branch and
                        // reports 3 attachments split into 2 groups, including 1 ignored duplicate
                        // group.
                        val ftxt = buildAnnotatedString {
                            withStyle(SpanStyle(color = Black2, fontWeight = FontWeight.ExtraBold)) {
                                append("探测到附件：")
                            }
                            if (countOfFilter > 0) {
                                if (countOfIdentification > 0) {
                                    if (countOfDuplication > 0) {
                                        append("${countOfFilter}个附件共拆解成${countOfIdentification}组票据，包含${countOfDuplication}组重复票，已忽略；")
                                    } else {
                                        append("${countOfFilter}个附件共拆解成${countOfIdentification}组票据；")
                                    }
                                } else {
                                    // Mailbox attachments exist, but none of them has either id,
                                    // so the user is asked to check them.
                                    append("${countOfFilter}个，似乎不包含发票，请核对；")
                                }
                            } else {
                                append("已探测，未发现附件；")
                            }
                        }
                        Text(text = ftxt,
                            color = Black2_5,
                            fontSize = 12.fpSp)

                        val ltxt = buildAnnotatedString {
                            withStyle(SpanStyle(color = Black2, fontWeight = FontWeight.ExtraBold)) {
                                append("探测到链接：")
                            }
                            // The link sentence nests in the same way, from no links, to links
                            // with no invoice, to successful imports with or without duplicates.
                            if (countOfLinkImport > 0) {
                                if (countOfLinkImportSuccess > 0) {
                                    if (countOfLinkDuplication > 0) {
                                        // Equal counts mean every successful link was a duplicate,
                                        // so only the duplicate count is reported.
                                        if (countOfLinkDuplication == countOfLinkImportSuccess) {
                                            append("检测到${countOfLinkDuplication}组重复票，已忽略；")
                                        } else {
                                            append("${countOfLinkImportSuccess}张发票已分析并抓取，包含${countOfLinkDuplication}组重复票，已忽略；")
                                        }
                                    } else {
                                        append("${countOfLinkImportSuccess}张发票已分析并抓取；")
                                    }
                                } else {
                                    append("${countOfLinkImport}个，似乎不包含发票，请核对；")
                                }
                            } else {
                                append("已探测，未发现包含发票的链接；")
                            }
                        }
                        Text(text = ltxt,
                            color = Black2_5,
                            fontSize = 12.fpSp)

                        // This line does not depend on countOfQR; it always states that
                        // long-pressing a QR code is supported.
                        val qtxt = buildAnnotatedString {
                            withStyle(SpanStyle(color = Black2, fontWeight = FontWeight.ExtraBold)) {
                                append("探测二维码：")
                            }
                            append("已支持长按二维码识别发票；")
                        }
                        Text(text = qtxt,
                            color = Black2_5,
                            fontSize = 12.fpSp)

                        val dtxt = buildAnnotatedString {
                            withStyle(SpanStyle(color = Black2, fontWeight = FontWeight.ExtraBold)) {
                                append("探测重复票：")
                            }
                            // Uses xfblCount, so duplicates from every source are reported here,
                            // not only mailbox and link ones.
                            if (xfblCount > 0) {
                                append("${xfblCount}张重复已标记并忽略导入；")
                            } else {
                                append("已检查，无重复发票；")
                            }
                        }
                        Text(text = dtxt,
                            color = Black2_5,
                            fontSize = 12.fpSp)

                        ColumnSpacer(7.dp)

                        val tipTxt = buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = FontWeight.ExtraBold)) {
                                append("盒妹提醒您：")
                            }
                            // As the comments above their declarations say, time fills the
                            // blood-pressure slot and bloodPressure fills the happiness slot,
                            // while totalcount is shown as minutes saved.
                            append("本次智能解析为您节省了⏱ ${totalcount}分钟，降低了🌡 ${time}度血压，提高了🥳幸福指数${bloodPressure}度。")
                        }
                        Text(text = tipTxt,
                            color = Blue2,
                            fontSize = 12.fpSp)
                    }
                }


                ColumnSpacer(24.dp)

                // Every attachment is listed whatever its source, each padded 10dp at the sides
                // inside the gradient column.
                attachments.forEach {
                    Box(
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp)
                            .fillMaxWidth()
                    ) {
                        EmailAttachment(it, importLogDetailViewModel)
                    }
                }
            }

        }
    }
}

// 分别渲染为收件箱和其他场景的对应附件
@Composable
fun ImportLogAttachmentCard(importLogDetailViewModel: ImportLogDetailViewModel) {
    // While isSending is false, nothing is rendered for any folder.
    if (importLogDetailViewModel.isSending()) {
        // Folders other than inbox and others, the trash among them, reach the empty else branch.
        when(importLogDetailViewModel.getCurrentFolder()) {
            InboxTab.INBOX -> EmailAttachmentCard(importLogDetailViewModel)
            InboxTab.OTHERS -> {
                // The others folder reads its attachments from a different detail object than the
                // inbox card does; a null or empty list renders no card at all.
                val attachments = importLogDetailViewModel.getOtherDetail()?.other_import_log?.attachments
                if (!attachments.isNullOrEmpty()){
                    NormalAttachmentList(attachments, importLogDetailViewModel)
                }
            }
            else -> {
                // 垃圾箱不展示
            }
        }

    }
}

// 收件箱之外的，邮件附件
@Composable
fun NormalAttachmentList(attachments: List<EmailAttachmentBean>,
                                importLogDetailViewModel: ImportLogDetailViewModel) {
    // A white rounded card with a mail icon and title, followed by one row per attachment.
    Card(
        shape = Rounded8dp,
        backgroundColor = White,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 10.dp
            )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.icon_email_shape_black1), contentDescription = null)
                Text(
                    text = stringResource(id = R.string.email_attachment_text),
                    modifier = Modifier.padding(start = 3.dp),
                    color = Black1,
                    fontSize = 14.fpSp
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp)
            ) {
                // The rows reuse the inbox row composable, so state colors, labels and tap
                // navigation are the same in both folders.
                attachments.forEach {
                    EmailAttachment(it, importLogDetailViewModel)
                }
            }
        }
    }
}

/** 附件类型（接收者）、地址、文件名是否为支持导入的文件 */
private fun String?.isValidFile(url: String?, name: String?): Boolean = app.fapiao.detail.isValidFile(this, url, name)
