/*
 * Renders one page of the form-style pager. It looks up the page's bean in the dialog's view model
 * and draws a view chosen by the bean's form style. Vertical styles show a PDF reader fed by one
 * of two view-model reader states, chosen by usePrimaryPreview, with a full-size clickable box on
 * top. Horizontal styles hand off to separate panel classes that receive the same dialog. The
 * custom style loads a remote PDF from the bean's cover and adds notes and a survey link. The
 * dialog is the only state this class holds, and each branch reads from it.
 */
package app.reimbursement.formstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerScope
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.pdfpreview.ResourceType
import com.nortator.fapiaohezi.pdfpreview.VerticalPDFReader
import com.nortator.fapiaohezi.pdfpreview.rememberVerticalPdfReaderState
import com.nortator.fapiaohezi.reimbursement.FormStyle
import app.modifier.customClickable
import app.util2.ColumnSpacer
import app.util2.fpSp
import ui.theme.black2_5
import ui.theme.blue2
import ui.theme.white

/**
 * Keeps the dialog so every branch can reach its view model and pass it on to panel content and
 * click actions.
 */
class FormStylePageContent(
    private val dialog: ReimbursementFormStyleDialog
) {

    /**
     * This is an operator extension on PagerScope, so inside a pager's page lambda an instance can
     * be called directly with the page index; it only forwards to renderPage.
     */
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        renderPage(page)
    }

//    PDF内容，PDF的第一页就是报销单
    @Composable
    private fun PagerScope.renderPage(page: Int) {
        // getOrNull returns null for an index outside the list, for example page 3 when there are
        // three beans, and that null goes to the null branch below.
        val formStyleBean = dialog.viewModel.formStyleBeans.getOrNull(page)
        when (formStyleBean?.formStyle) {
            // Nothing is drawn when the bean is missing or its style is null, so that pager page
            // stays blank.
            null -> return
            FormStyle.NO_FORM -> {
                // Padding comes before background, so the white fill covers only the inner area
                // and the 16 dp side margins are left unfilled.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxSize()
                        .background(white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A placeholder image, centred and 32 dp below the top; with a null content
                    // description it is treated as decorative.
                    Image(
                        painterResource(R.drawable.ic_pdf_empty),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 32.dp),
                    )
                }
            }
            FormStyle.DEFAULT1_A4_VERTICAL,
            -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                ) {
                    // The flag chooses which of two reader states drives the reader; both branches
                    // use the same layout, so only the state object differs.
                    if (dialog.viewModel.usePrimaryPreview) {
                        VerticalPDFReader(
                            state = dialog.viewModel.defaultVerticalPrimaryState,
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        VerticalPDFReader(
                            state = dialog.viewModel.defaultVerticalSecondaryState,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    // 拦截事件，不让PDF PREVIEW相应事件
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .customClickable {
                        })
                }
            }
            // BoxWithConstraints is used so the panel content gets a scope that carries the
            // available width and height as its receiver.
            FormStyle.DEFAULT1_A4_HORIZONTAL -> {
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                ) {
                    // invoke(this) passes the constraints scope to the panel; a new
                    // PdfPanelContent is built with the same dialog on each recomposition.
                    PdfPanelContent(dialog).invoke(this)
                }
            }
            // Same layout as the default vertical style, but it uses the memo reader states.
            FormStyle.WITH_MEMO_VERTICAL -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                ) {
                    if (dialog.viewModel.usePrimaryPreview) {
                        VerticalPDFReader(
                            state = dialog.viewModel.memoVerticalPrimaryState,
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        VerticalPDFReader(
                            state = dialog.viewModel.memoVerticalSecondaryState,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    // 拦截事件，不让PDF PREVIEW相应事件
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .customClickable {
                        })
                }
            }
            // Follows the default horizontal branch, but hands off to the second panel class.
            FormStyle.WITH_MEMO_HORIZONTAL -> {
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                ) {
                    PdfPanelSecondContent(dialog).invoke(this)
                }
            }
            FormStyle.CUSTOM -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .background(white),
                ) {
                    // In this branch the bean cannot be null, because its formStyle matched
                    // CUSTOM; only coverBean may still be null.
                    val coverBean = formStyleBean!!.coverBean

                    // Unlike the other styles, the reader state is built here from the cover URL
                    // with zoom turned off. When coverBean or its url is null, a fallback value is
                    // passed instead.
                    VerticalPDFReader(
                        state = rememberVerticalPdfReaderState(
                            resource = ResourceType.Remote(coverBean?.url ?: ""),
                            isZoomEnable = false,
                        ),
                        modifier = Modifier.fillMaxSize(),
                    )

                    // This column is drawn after the reader, so it sits on top. Its clickable
                    // modifier comes before padding, so the empty handler covers the whole area,
                    // and the bottom arrangement pushes the texts down.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .customClickable {   // 拦截事件，不让PDF PREVIEW相应事件
                            }
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        // Fixed notes on where the form appears and on the lack of automatic data
                        // filling; the text is written inline, not read from resources.
                        Text(
                            "说明：\n" +
                                "1）该报销单将出现在票据PDF第1页，\n" +
                                "2）由于各公司填写要求不同，本模板暂不支持数据自动填充",
                            modifier = Modifier.fillMaxWidth(),
                            color = black2_5,
                            fontSize = 12.fpSp,
                            textAlign = TextAlign.Start,
                        )

                        ColumnSpacer(20.dp)

                        //   参加调研
                        Text(
                            text = buildAnnotatedString {
                                // Tapping anywhere on this text runs OpenHelpLinkAction with the
                                // dialog. Because clickable comes before padding, the padded
                                // margin also responds to taps.
                                append("您有其它模板需求？")
                                // Only the second part is underlined; both parts share the blue
                                // colour set on the Text.
                                withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                    append("点此参加调研>")
                                }
                            },
                            modifier = Modifier
                                .customClickable(onClick = OpenHelpLinkAction(dialog))
                                .padding(top = 6.dp, end = 6.dp, bottom = 6.dp),   // 扩大点击区域
                            color = blue2,
                            fontSize = 12.fpSp,
                            textAlign = TextAlign.Start,
                        )
                        // Because the column stacks its children from the bottom, this spacer
                        // keeps the link 36 dp above the bottom edge.
                        ColumnSpacer(36.dp)
                    }
                }
            }
        }
    }

}
