/*
 * Shows a Compose bottom sheet warning that an invoice's buyer header looks wrong, and offers up
 * to three ways to resolve it: delete the expense item, open header management to add the company
 * as a verification source, or, for scanned invoices only, replace the recognized header with a
 * verified company. Callers build the sheet with create, attach callbacks through the chained
 * setters, then call showInActivity. The fields that create sets are read while composing and
 * again inside the click handlers. Delete and correct do not change any data here; they call the
 * caller's callbacks and then dismiss. The private top-level helpers at the end map the call sites
 * onto the parameter names and non-null Activity types that the shared dialog and fragment APIs
 * take.
 */
package fapiao.taitou

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import valbevik.fpClickable
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.CommonAlertDialog
import app.dialog.FPHorizontalDivider
import app.login.AccountStore
import app.util.isChecked
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import title.TitleManageRightSlideInFragment
import ui.theme.Rounded10dp
import ui.theme.Rounded4dp
import ui.theme.TopHalfRounded10dp
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Divider1
import ui.theme.Orange1
import ui.theme.Orange2
import ui.theme.Orange3
import ui.theme.Orange4
import ui.theme.Red1
import ui.theme.White

/**
 * State lives in plain vars set after construction, not in the fragment's arguments Bundle, so it
 * only exists on the instance that create returned; onViewCreated depends on this.
 */
class FapiaoTaitouAlertDialog : BaseBottomSheetDialogFragment() {

    /**
     * Controls option C: when false, the OCR correction section is never composed.
     */
    var isImageFapiao: Boolean = false
    /**
     * Used both as the model of the header image and as the single entry in the preview list built
     * by previewAction.
     */
    var fapiaoPicUrl: String = ""
    /**
     * Supplies the tax number and company fields for option B and travels with the preview; it is
     * nullable, so every read goes through a safe call.
     */
    var fapiaoBean: FapiaoBean? = null

    /**
     * Run by DeleteAction only after the user confirms deletion; if it was never set, confirming
     * just closes the sheet.
     */
    private var onConfirmListener: (() -> Unit)? = null
    /**
     * Receives the verified company picked in option C; if it is null, "确认修改" only closes the
     * sheet.
     */
    private var onCompanySelectedListener: ((CompanyBean) -> Unit)? = null

    /**
     * Returns this so setup can chain, e.g. create(true, url, bean).setOnConfirmListener { …
     * }.setOnCompanySelectedListener { … }.showInActivity(a); a second call replaces the earlier
     * listener.
     */
    fun setOnConfirmListener(listener: () -> Unit): FapiaoTaitouAlertDialog {
        this.onConfirmListener = listener
        return this
    }

    fun setOnCompanySelectedListener(listener: (CompanyBean) -> Unit): FapiaoTaitouAlertDialog {
        this.onCompanySelectedListener = listener
        return this
    }

    /**
     * The safe cast makes this a silent no-op for an Activity that is not a FragmentActivity,
     * because show needs a support FragmentManager.
     */
    fun showInActivity(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "fapiao_taitou_alert")
        }
    }

    /**
     * The whole UI is one ComposeView, and showAlertContent reads the instance fields each time it
     * composes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                showAlertContent()
            }
        }
    }

    /**
     * A non-null bundle means the system rebuilt this fragment, so isImageFapiao is false,
     * fapiaoPicUrl is empty and both listeners are null; dismissAllowingStateLoss closes it
     * without throwing even if state has already been saved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
    }

    /**
     * Makes a tap outside the sheet close it, the same as the close icon, without running either
     * callback.
     */
    override fun isDismissOnTouchOutside(): Boolean = true

    /**
     * Lays out a fixed 56dp title bar over a scrolling body: invoice image, orange notice, option
     * A, option B, option C only for image invoices, then bottom spacing.
     */
    @Composable
    fun showAlertContent() {
        // Read here because clickable lambdas are not composable and cannot read LocalContext
        // themselves; previewAction needs this context to start the preview activity.
        val context = LocalContext.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5, TopHalfRounded10dp)
        ) {
            // The title is centred and the close icon sits at the start edge, both in the same
            // Box, so a long title could run under the icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    text = "抬头疑似有误",
                    color = Black1,
                    fontSize = fpSp(17),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.Center)
                )
                // fpClickable is applied before the padding, so the 26dp on each side falls inside
                // the tap area, giving the close icon a wider target than its drawn size.
                Image(
                    painter = painterResource(R.drawable.icon_fapiao_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable { dismiss() }
                        .padding(start = 26.dp, end = 26.dp)
                )
            }

            // Only this inner column scrolls; the title bar above it stays in place however long
            // the options get.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
            ) {
                // Tapping the image opens the full-screen preview through previewAction; FillWidth
                // scales the picture to the sheet width and lets its height follow the aspect
                // ratio.
                AsyncImage(
                    model = fapiaoPicUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .fillMaxWidth()
                        .border(1.dp, Divider1, Rounded10dp)
                        .clip(Rounded10dp)
                        .fpClickable {
                            // Passes this dialog explicitly because the helper reads fapiaoPicUrl
                            // from its dialog argument.
                            previewAction(context, this@FapiaoTaitouAlertDialog)
                        }
                        .fillMaxWidth(),
                    placeholder = painterResource(2131230864),
                    contentScale = ContentScale.FillWidth
                )

                ColumnSpacer(height = 10.dp)

                // Orange notice box explaining that the header failed the automatic check and
                // asking which of the cases below applies.
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .fillMaxWidth()
                        .border(1.dp, Orange3, Rounded10dp)
                        .background(Orange4, Rounded10dp)
                        .padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 12.dp)
                ) {
                    Text(
                        text = "*发票盒子为您自动校验抬头",
                        color = Orange1,
                        fontSize = fpSp(14),
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = "发现此票抬头疑似有误，\n请检查是如下哪种情况？并根据情况进行处理",
                        color = Orange2,
                        fontSize = fpSp(14)
                    )
                }

                ColumnSpacer(height = 10.dp)

                // A: remove fapiao
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .fillMaxWidth()
                        .background(White, Rounded10dp)
                        .fpClickable {
                            // Deletion always goes through a confirmation first; DeleteAction runs
                            // only on the red positive button, so "取消" leaves the invoice and this
                            // sheet untouched. Fragment.activity is nullable, so the private
                            // showIn helper shows nothing once the fragment is detached.
                            CommonAlertDialog
                                .create(
                                    title = "删除费用项？",
                                    content = "将会删除包括发票、附单等相关数据，删除后不可复原，只能重新导入",
                                    negativeText = "取消",
                                    positiveText = "删除",
                                    positiveColor = Red1
                                )
                                .withPositiveListener(DeleteAction(this@FapiaoTaitouAlertDialog))
                                .showIn(activity)
                        }
                        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the two-line description take the leftover width, keeping
                    // the action label and arrow at the end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "A.开票时，提供的抬头税号出错",
                            color = Black1,
                            fontSize = fpSp(14)
                        )
                        Text(
                            text = "建议删除此票，并联系开票方重开",
                            color = Black3,
                            fontSize = fpSp(12)
                        )
                    }
                    Text(
                        text = "删除发票",
                        color = Black3,
                        fontSize = fpSp(15)
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_item_detail_arrow),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }

                ColumnSpacer(height = 10.dp)

                // B: add company source
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .fillMaxWidth()
                        .background(White, Rounded10dp)
                        .fpClickable {
                            // Looks for a saved header with the invoice's tax number so it is
                            // edited rather than duplicated; if none matches, a new CompanyBean is
                            // prefilled from the invoice. With a null fapiaoBean the search
                            // compares against null, so a saved company with no tax number would
                            // match.
                            val companyTaitouList = AccountStore.taitouCompanies
                            val company = companyTaitouList.find {
                                it.company_tax_no == fapiaoBean?.company_tax_no
                            } ?: CompanyBean(
                                company_name = fapiaoBean?.company_name,
                                company_tax_no = fapiaoBean?.company_tax_no,
                                company_contact = fapiaoBean?.company_contact,
                                company_bank_account = fapiaoBean?.company_bank_account
                            )
                            // Opens header management with the full saved list and the chosen
                            // company to edit; this sheet stays open underneath, and the result is
                            // not reported back here.
                            TitleManageRightSlideInFragment.create(
                                AccountStore.taitouCompanies, company = company
                            ).showFromActivity(activity)
                        }
                        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "B.抬头正确，但未加入校验源",
                            color = Black1,
                            fontSize = fpSp(14)
                        )
                        Text(
                            text = "是新增的企业抬头，建议加入校验源",
                            color = Black3,
                            fontSize = fpSp(12)
                        )
                    }
                    Text(
                        text = "增加源",
                        color = Black3,
                        fontSize = fpSp(15)
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_item_detail_arrow),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }

                // C: image fapiao OCR correction
                if (isImageFapiao) {
                    // Everything in this block is composed only when isImageFapiao is true, so for
                    // other invoices option C and its state never exist.
                    ColumnSpacer(height = 10.dp)

                    // Starts collapsed; remember keeps the flag across recompositions for as long
                    // as the sheet's content stays composed.
                    var isExpanded = remember { mutableStateOf(false) }

                    Column(
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp)
                            .fillMaxWidth()
                            .background(White, Rounded10dp)
                            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp)
                    ) {
                        // Tapping anywhere on the header row toggles the company list open or
                        // closed.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fpClickable {
                                    isExpanded.value = !isExpanded.value
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "C.扫描票，识别文字有误",
                                    color = Black1,
                                    fontSize = fpSp(14)
                                )
                                Text(
                                    text = "已为您智能匹配抬头库中信息，点击一键改正",
                                    color = Black3,
                                    fontSize = fpSp(12)
                                )
                            }
                            Text(
                                text = "一键改正",
                                color = Black3,
                                fontSize = fpSp(15)
                            )
                            // Turns the arrow from pointing sideways (0°) to pointing down (90°)
                            // with an animation whenever the list opens, and back when it closes.
                            val rotation by animateFloatAsState(if (isExpanded.value) 90f else 0f, label = "")
                            Image(
                                painter = painterResource(R.drawable.icon_item_detail_arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .rotate(rotation)
                            )
                        }

                        // Unlike the other two options, C has no dialog: the verified companies
                        // expand inline below the row.
                        AnimatedVisibility(visible = isExpanded.value) {
                            Column(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                FPHorizontalDivider(modifier = Modifier.padding(top = 8.dp, bottom = 6.dp))

                                // 0L means nothing is selected, and because companies with id 0
                                // are filtered out, no row starts out selected. The state sits
                                // inside AnimatedVisibility, so collapsing the list drops the
                                // choice once the exit animation finishes.
                                var selectedCompanyId = remember { mutableStateOf(0L) }

                                val companyTaitouList = AccountStore.taitouCompanies
                                // Only companies with a real id and is_verify checked can be
                                // chosen; if none qualify, the expanded area shows just the
                                // divider.
                                companyTaitouList
                                    .filter { it.id != 0L && isChecked(it.is_verify) }
                                    .forEach {
                                        // Single selection: tapping a row overwrites the stored
                                        // id, e.g. tapping id 7 and then id 9 leaves only 9
                                        // highlighted with a confirm button.
                                        val selected = selectedCompanyId.value == it.id
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .fpClickable { selectedCompanyId.value = it.id }
                                                .padding(top = 10.dp, bottom = 10.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // A radio icon marks the selected row; the name and
                                            // tax number below also turn blue and bold for that
                                            // row only.
                                            Image(
                                                painter = painterResource(
                                                    if (selected) R.drawable.icon_radio_selected
                                                    else R.drawable.icon_radio_unselected
                                                ),
                                                contentDescription = null,
                                                modifier = Modifier.size(16.dp)
                                            )
                                            Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
                                                // A null name or tax number shows as an empty line
                                                // rather than failing.
                                                Text(
                                                    text = it.company_name ?: "",
                                                    color = if (selected) Blue1 else Black2,
                                                    fontSize = fpSp(14),
                                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                                                )
                                                ColumnSpacer(height = 2.dp)
                                                Text(
                                                    text = it.company_tax_no ?: "",
                                                    color = if (selected) Blue1 else Black2,
                                                    fontSize = fpSp(14),
                                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                                                )
                                            }
                                            // The confirm button exists only on the selected row,
                                            // so a company has to be picked before it can be
                                            // applied.
                                            if (selected) {
                                                FPText(
                                                    text = "确认修改",
                                                    modifier = Modifier
                                                        .border(1.dp, Blue1, Rounded4dp)
                                                        .fpClickable {
                                                            // This hands the company as a CompanyBean to the
                                                            // caller, which applies the correction.
                                                            confirmCompanyChange(this@FapiaoTaitouAlertDialog, it)
                                                        }
                                                        .padding(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
                                                    color = Blue1,
                                                    fontSize = fpSp(14),
                                                    fontWeight = FontWeight.Bold,
                                                    contentAlignment = Alignment.Center
                                                )
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }

                // Extra space after the last option so it is not pressed against the bottom edge
                // when scrolled to the end.
                ColumnSpacer(height = 36.dp)
            }
        }
    }

    companion object {
        /**
         * Factory that sets the three display fields on a new instance; listeners are added
         * afterwards with the chained setters.
         */
        fun create(
            isImageFapiao: Boolean,
            fapiaoPicUrl: String,
            fapiaoBean: FapiaoBean?
        ): FapiaoTaitouAlertDialog {
            val dialog = FapiaoTaitouAlertDialog()
            dialog.isImageFapiao = isImageFapiao
            dialog.fapiaoPicUrl = fapiaoPicUrl
            dialog.fapiaoBean = fapiaoBean
            return dialog
        }
    }

    // emailmisc: 点击动作（删除费用项、确认修改抬头、预览发票图片）
    /** 删除费用项：交给调用方的确认监听执行删除，并关闭弹窗 */
    class DeleteAction(private val dialog: FapiaoTaitouAlertDialog) : () -> Unit {
        /**
         * The caller's delete runs before the dismiss, while the sheet is still attached. As a
         * nested class it can read the private listener, but it has to hold the dialog explicitly.
         */
        override fun invoke() {
            dialog.onConfirmListener?.invoke()
            dialog.dismiss()
        }
    }

    /** 选中已校验的抬头后确认修改：通知调用方，并关闭弹窗 */
    fun confirmCompanyChange(dialog: FapiaoTaitouAlertDialog, company: CompanyBean) {
        // Called with this same dialog as the argument; the listener runs first and then the sheet
        // closes, so the caller sees the selection before dismissal.
        dialog.onCompanySelectedListener?.invoke(company)
        dialog.dismiss()
    }

    /** 点击发票图片：打开大图预览 */
    fun previewAction(context: android.content.Context, dialog: FapiaoTaitouAlertDialog) {
        // Starts the preview screen with a one-item list holding fapiaoPicUrl, the FAPIAO preview
        // type and the invoice bean, passed under the "image_preview" extra key.
        context.startActivity(
            android.content.Intent(context, com.nortator.fapiaohezi.imageselector.ImagePreviewActivity::class.java).putExtra(
                "image_preview",
                com.nortator.fapiaohezi.imageselector.ImagePreviewBean(
                    listOf(dialog.fapiaoPicUrl),
                    app.videopreview.ImagePreviewType.FAPIAO,
                    fapiaoBean = dialog.fapiaoBean,
                ),
            )
        )
    }
}

// emailmisc: 调用处的写法（fpSp(14)、isChecked(x)、按钮文字参数名、可空的 activity）
@Composable
private fun fpSp(value: Int) = value.fpSp

/**
 * Lets the composable filter call isChecked(x) with the nullable is_verify value by forwarding it
 * to the imported isChecked extension.
 */
private fun isChecked(value: Int?) = value.isChecked()

/**
 * Renames the call-site arguments to CommonAlertDialog's own names: negativeText becomes
 * negativeBtn, positiveText becomes positiveBtn and positiveColor becomes positiveBtnColor.
 */
private fun CommonAlertDialog.Companion.create(
    title: String,
    content: String,
    negativeText: String,
    positiveText: String,
    positiveColor: androidx.compose.ui.graphics.Color,
) = create(
    title = title,
    content = content,
    negativeBtn = negativeText,
    positiveBtn = positiveText,
    positiveBtnColor = positiveColor,
)

/**
 * Takes the nullable FragmentActivity from Fragment.activity; when it is null nothing is shown,
 * otherwise the Activity overload does the showing.
 */
private fun CommonAlertDialog.showIn(activity: FragmentActivity?) {
    activity?.let { showIn(it as Activity) }
}

/** 打开抬头管理，编辑（加入校验源）该单位抬头 */
private fun TitleManageRightSlideInFragment.Companion.create(titleList: List<CompanyBean>, company: CompanyBean) =
    newInstance(titleList, editCompanyBean = company)

/**
 * Same null handling as showIn: with no host activity, header management is simply not opened.
 */
private fun TitleManageRightSlideInFragment.showFromActivity(activity: FragmentActivity?) {
    activity?.let { showFromActivity(it as Activity) }
}
