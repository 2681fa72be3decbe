/*
 * Dialog that gathers PDF print options as Compose state. Each newInstance overload calls setup on
 * a fresh dialog to seed the layout, quality, style, audit-log switch and preselected invoice ids.
 * ConfigurationContent draws the options and edits that state, and confirm packs it into a
 * PdfConfiguration, passes it to listener and then to confirmAction with the selected ids, and
 * dismisses. High quality is held back for non-VIP accounts both in setup and when tapped.
 */
package pdfpreview

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.login.AccountStore
import app.reimbursement.formstyle.ReimbursementFormStyleDialog
import app.reimbursement.formstyle.name
import app.util2.PdfConfiguration
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import reimbursement.ui.FormStyle
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded6dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable

/**
 * 生成/导出报销单 PDF 前的打印配置：排版、清晰度（高清为会员权益）、是否附审批记录、要打印的发票
 */
class PDFConfigurationDialog : PdfPreviewFragmentBase() {

    /**
     * Casts the Hilt component to PdfConfigurationInjector; a component that lacks that interface
     * throws ClassCastException.
     */
    override fun injectInto(component: Any) {
        (component as PdfConfigurationInjector).injectPDFConfigurationDialog(this)
    }

    /**
     * Passed through unchanged into the PdfConfiguration that confirm builds.
     */
    private var pdfType: PdfType = PdfType.MAIN_PDF
    /**
     * Source of the invoice list and of the form style dialog's input; null gives an empty list.
     */
    private var reimbursement: ReimbursementBean? = null
    /**
     * When true, the invoice checklist is shown and confirm requires at least one ticked id.
     */
    private var selectable = false
    /**
     * Only switches the title between the export and print wording.
     */
    private var isJustExport = false

    /**
     * These four are snapshot state, so a change from a tap or from the form style dialog
     * recomposes the content; setup replaces the initial values given here.
     */
    private var printLayout by mutableStateOf(PrintLayout.FULL_A4)
    private var imageQuality by mutableStateOf(ImageQuality.STANDARD)
    /**
     * Stays the default style unless setup receives a style or the style dialog confirms one.
     */
    private var formStyle by mutableStateOf(FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL))
    /**
     * Copied into the style at confirm, overriding whatever audit flag the style itself carries.
     */
    private var showAuditLog by mutableStateOf(false)

    /** 可打印的发票 id，selectable 时由用户勾选 */
    private val selectedFapiaoIds = mutableStateListOf<Long>()

    /**
     * Receives the configuration plus the selected ids, after listener has run.
     */
    private var confirmAction: ((PdfConfiguration, List<Long>) -> Unit)? = null
    /**
     * Receives only the configuration and runs before confirmAction.
     */
    private var listener: ((PdfConfiguration) -> Unit)? = null

    /**
     * Flattens every set's invoices in set order; a null reimbursement gives an empty list.
     */
    private fun allFapiaos() = reimbursement?.fapiao_sets.orEmpty().flatMap { it.fapiao_list }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView built here is the dialog's whole view.
        return ComposeView(requireContext()).apply {
            setContent {
                ConfigurationContent()
            }
        }
    }

    @Composable
    fun ConfigurationContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, TopHalfRounded10dp)
                .padding(bottom = 16.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // isJustExport picks the export title; otherwise the print-settings title is
                // shown.
                Text(
                    text = if (isJustExport) "导出PDF" else "打印设置",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp
                )
            }
            FPHorizontalDivider()
            SectionTitle("排版")
            // Tapping an option stores it directly.
            OptionRow(
                listOf("一页一张" to PrintLayout.FULL_A4, "一页两张" to PrintLayout.HALF_A4),
                printLayout
            ) { printLayout = it }
            SectionTitle("清晰度")
            OptionRow(
                listOf("标准" to ImageQuality.STANDARD, "高清（会员）" to ImageQuality.HIGH),
                imageQuality
            ) {
                // A non-VIP tap on high quality only shows a toast and keeps the current choice.
                if (it == ImageQuality.HIGH && !AccountStore.isVipActive()) {
                    fpToast("高清打印为会员权益")
                } else {
                    imageQuality = it
                }
            }
            // The whole row opens the form style dialog; the right side shows the current style's
            // name.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fpClickable { openFormStyle() }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.pdf_config_form_style), color = Black1, fontSize = 14.fpSp, modifier = Modifier.weight(1f))
                Text(text = formStyle.name, color = Black3, fontSize = 14.fpSp)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "附审批记录", color = Black1, fontSize = 14.fpSp, modifier = Modifier.weight(1f))
                // Only this local flag changes; the style object is updated at confirm.
                Switch(checked = showAuditLog, onCheckedChange = { showAuditLog = it })
            }
            if (selectable) {
                // The count shows the ticked ids, which start as every invoice that has an id.
                SectionTitle("打印的发票（${selectedFapiaoIds.size}）")
                // Height is capped at 240dp with its own scroll, so a long list cannot stretch the
                // sheet past that height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 240.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Invoices with a null id are skipped and can never be selected.
                    allFapiaos().forEach { fapiao ->
                        val fapiaoId = fapiao.id ?: return@forEach
                        // Read during composition; because the id list is snapshot state, toggling
                        // recomposes and refreshes this value.
                        val checked = selectedFapiaoIds.contains(fapiaoId)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .fpClickable {
                                    // Toggles membership; remove drops only the first matching id.
                                    if (checked) selectedFapiaoIds.remove(fapiaoId) else selectedFapiaoIds.add(fapiaoId)
                                }
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(if (checked) R.drawable.ic_checkbox_on_new else R.drawable.ic_checkbox_off_new),
                                contentDescription = null
                            )
                            // A null seller or amount prints as empty; for example, seller "X"
                            // with 12.5 gives "X  12.5元".
                            Text(
                                text = "${fapiao.seller_name ?: ""}  ${fapiao.total_amount ?: ""}元",
                                color = Black1,
                                fontSize = 14.fpSp,
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Blue1, Rounded6dp)
                    .fpClickable { confirm() }
            ) {
                Text(
                    text = "确定",
                    modifier = Modifier.align(Alignment.Center),
                    color = White,
                    fontSize = 16.fpSp
                )
            }
        }
    }

    @Composable
    private fun SectionTitle(title: String) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
            color = Black3,
            fontSize = 12.fpSp
        )
    }

    /**
     * Generic segmented row: each option gets an equal share of the width and is highlighted when
     * its value equals selected; for example, two options each take half the width minus the 10dp
     * gap.
     */
    @Composable
    private fun <T> OptionRow(options: List<Pair<String, T>>, selected: T, onSelect: (T) -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            options.forEach { (label, value) ->
                val isSelected = value == selected
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .border(1.dp, if (isSelected) Blue1 else Black3, Rounded6dp)
                        .fpClickable { onSelect(value) }
                ) {
                    Text(
                        text = label,
                        modifier = Modifier.align(Alignment.Center),
                        color = if (isSelected) Blue1 else Black1,
                        fontSize = 14.fpSp
                    )
                }
            }
        }
    }

    /** 单据样式弹窗：确认的样式（及其是否展示审批流程）用于生成的 PDF */
    private fun openFormStyle() {
        // A confirmed style replaces formStyle; its audit flag overrides the switch only when it
        // is non-null.
        ReimbursementFormStyleDialog.newInstance(reimbursement).setConfirmListener { bean ->
            formStyle = bean
            bean.showAuditLog?.let { showAuditLog = it }
        }.showFromActivity(activity)
    }

    private fun confirm() {
        // Applies only in selectable mode; otherwise the ids preselected by setup are passed on as
        // they are.
        if (selectable && selectedFapiaoIds.isEmpty()) {
            fpToast("请选择要打印的发票")
            return
        }
        // The switch state wins over the audit flag in the chosen style.
        val style = formStyle.copy(showAuditLog = showAuditLog)
        val configuration = PdfConfiguration(pdfType, printLayout, imageQuality, style)
        // listener runs first, then confirmAction with a copy of the ids, and then the dialog
        // closes.
        listener?.invoke(configuration)
        confirmAction?.invoke(configuration, selectedFapiaoIds.toList())
        dismiss()
    }

    /**
     * Returns this so that the setter and show can be chained.
     */
    fun setConfirmAction(confirmAction: (PdfConfiguration, List<Long>) -> Unit): PDFConfigurationDialog {
        this.confirmAction = confirmAction
        return this
    }

    fun setListener(listener: (PdfConfiguration) -> Unit): PDFConfigurationDialog {
        this.listener = listener
        return this
    }

    /**
     * A null host or one that is not a FragmentActivity shows nothing and gives no feedback.
     */
    fun showFromActivity(activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "pdf_configuration")
        }
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to that fragment.
     */
    fun showFromFragment(fragment: Fragment) {
        show(fragment.childFragmentManager, "pdf_configuration")
    }

    /**
     * Seeds all state on a fresh instance before it is shown; the id list is cleared first so it
     * holds exactly the current invoices.
     */
    private fun setup(
        type: PdfType,
        layout: PrintLayout,
        quality: ImageQuality,
        bean: ReimbursementBean?,
        style: FormStyleBean?,
        selectable: Boolean,
        isJustExport: Boolean
    ): PDFConfigurationDialog {
        pdfType = type
        printLayout = layout
        // 高清为会员权益
        imageQuality = if (AccountStore.isVipActive()) quality else ImageQuality.STANDARD
        reimbursement = bean
        // A null style keeps the current formStyle.
        style?.let { formStyle = it }
        // The style's own flag wins; with no style or a null flag, the value is true only when
        // show_audit_log is 1, so 0 or a missing attachment gives false.
        showAuditLog = style?.showAuditLog ?: (bean?.attachment?.show_audit_log == 1)
        this.selectable = selectable
        this.isJustExport = isJustExport
        selectedFapiaoIds.clear()
        // Every invoice with an id starts ticked; when selectable is false, all these ids go to
        // confirmAction.
        selectedFapiaoIds.addAll(allFapiaos().mapNotNull { it.id })
        return this
    }

    companion object {
        /**
         * formStyleBean is preferred over formStyle2; the title stays on print wording, and
         * selectable defaults to false.
         */
        fun newInstance(
            pdfType: PdfType,
            printLayout: PrintLayout,
            imageQuality: ImageQuality,
            reimbursement: ReimbursementBean?,
            formStyle2: FormStyleBean? = null,
            formStyleBean: FormStyleBean? = null,
            pdfCompressSetting: Boolean = false,
            selectable: Boolean = false
        ): PDFConfigurationDialog = PDFConfigurationDialog().setup(
            pdfType, printLayout, imageQuality, reimbursement, formStyleBean ?: formStyle2, selectable, false
        )

        /**
         * The final Boolean, isZalleRio, is passed as selectable; the title stays on print
         * wording.
         */
        fun newInstance(
            type: PdfType,
            layoutE: PrintLayout,
            quality: ImageQuality,
            reimbursement: ReimbursementBean?,
            formStyle: FormStyleBean?,
            isZalleRio: Boolean
        ): PDFConfigurationDialog = PDFConfigurationDialog().setup(
            type, layoutE, quality, reimbursement, formStyle, isZalleRio, false
        )

        /**
         * isTeamPdf is passed as selectable, and isJustExport picks the title.
         */
        fun newInstance(
            printPdfType: PdfType,
            printType: PrintLayout,
            pdfQuality: ImageQuality,
            reimbursementBean: ReimbursementBean?,
            isJustExport: Boolean,
            formStyle: FormStyleBean?,
            isTeamPdf: Boolean
        ): PDFConfigurationDialog = PDFConfigurationDialog().setup(
            printPdfType, printType, pdfQuality, reimbursementBean, formStyle, isTeamPdf, isJustExport
        )
    }
}
