/*
 * Shows a preview of one reimbursement form style inside a white, centred box, using the first
 * source that exists. A custom template with a non-empty cover URL is loaded as a remote PDF.
 * Otherwise the view model's generated file for this style is shown as a local PDF, then the
 * style's drawable, and as a last resort just the style name as text. The `name` extension
 * supplies that fallback label, and it is empty for a custom template without a cover.
 */
package app.reimbursement.formstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util2.fpSp
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.rizzi.bouquet.ResourceType
import com.rizzi.bouquet.VerticalPDFReader
import com.rizzi.bouquet.rememberVerticalPdfReaderState
import reimbursement.ui.FormStyle
import ui.theme.Black2
import ui.theme.White

/** 样式标签上的名称：自定义模板用模板名，内置样式用样式标题 */
val FormStyleBean.name: String
    get() = if (formStyle == FormStyle.CUSTOM) coverBean?.name.orEmpty() else formStyle.title

/**
 * 单据样式的预览页：内置样式显示按当前报销单生成的 PDF（勾选“展示审批流程&签名”时为带签名的版本），
 * 生成前显示样式示意图；自定义模板显示模板文件；不用报销单显示示意图。
 */
@Composable
fun ReimbursementFormStyleDialog.FormStylePage(formStyle: FormStyleBean) {
    // Padding comes before background, so the white fill stops 16dp short of each side.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .background(White),
        contentAlignment = Alignment.Center
    ) {
        val style = formStyle.formStyle
        // The file depends on showAuditLog as well as on the style, so turning the
        // approval-and-signature option on or off can select a different PDF; null means no file
        // is available for this combination.
        val file = viewModel.formStyleFile(style, viewModel.showAuditLog)
        val coverUrl = formStyle.coverBean?.url
        when {
            // A CUSTOM style whose cover URL is null or empty does not stop here; it falls through
            // to the file, drawable and name checks.
            style == FormStyle.CUSTOM && !coverUrl.isNullOrEmpty() -> {
                VerticalPDFReader(
                    state = rememberVerticalPdfReaderState(ResourceType.Remote(coverUrl), isZoomEnable = false),
                    modifier = Modifier.fillMaxSize()
                )
            }
            file != null -> {
                VerticalPDFReader(
                    state = rememberVerticalPdfReaderState(ResourceType.Local(UriUtils.file2Uri(file)), isZoomEnable = false),
                    modifier = Modifier.fillMaxSize()
                )
            }
            // A drawable id of 0 means the style has no sketch image, so the name text is shown
            // instead.
            style.drawableRes != 0 -> {
                Image(
                    painter = painterResource(style.drawableRes),
                    contentDescription = style.title,
                    modifier = Modifier.fillMaxSize()
                )
            }
            else -> {
                Text(text = formStyle.name, color = Black2, fontSize = 14.fpSp)
            }
        }
    }
}
