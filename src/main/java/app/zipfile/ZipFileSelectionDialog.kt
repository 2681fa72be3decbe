/*
 * A dialog that lets the user choose which export modes (fapiao, receipt, XML) go into a zip
 * export, and shows the current filename rule. When the view is created, exportTitle on
 * ZipFileViewModel is built from the selected filename settings, and a Compose tree is mounted;
 * onViewCreated then sizes the dialog window. FileItem and the confirm button both read the chosen
 * modes from the view model's selectedModes. Callers build the dialog with newInstance, attach a
 * callback with setConfirmAction, then call showFromActivity. Confirming passes the selected modes
 * and the fapiao list to that callback and closes the dialog.
 */
package app.zipfile

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.fapiao.detail.SettingPage
import app.setting.CommonSettingFragment
import app.setting.showIn
import app.util2.AppSettings
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.zipfile.ZipFileViewModel
import talvelio.InvoiceMode
import valbevik.fpClickable
import valbevik.isNotNullOrZero
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import ui.theme.White

// 导出压缩包前选择文件类型的弹窗
class ZipFileSelectionDialog : ZipFileFragmentBase() {

    /**
     * Set by newInstance and used in two places: the fapiao-only export check and the confirm
     * callback. With the empty default, a selection of only FAPIAO can never be exported.
     */
    var fapiaos: List<FapiaoBean> = emptyList()

    /**
     * Stays null until setConfirmAction runs; if it is never set, confirm only dismisses the
     * dialog.
     */
    private var confirmAction: ((List<InvoiceMode>, List<FapiaoBean>) -> Unit)? = null

    private val viewModelLazy: Lazy<ZipFileViewModel>

    /**
     * The JvmName keeps this property's JVM getter from clashing with the explicit getViewModel()
     * below. Both return the same lazily created instance.
     */
    val viewModel: ZipFileViewModel
        @JvmName("viewModelValue") get() = viewModelLazy.value

    /**
     * The owner lazy uses LazyThreadSafetyMode.NONE, so it is not synchronized. The same owner
     * lazy is handed to the store, creation-extras and factory producers, so all three resolve
     * against one owner.
     */
    init {
        // 延迟创建 ZipFileViewModel
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerStoreProducer(FragmentProvider(this)))
        viewModelLazy = createViewModelLazy(
            ZipFileViewModel::class,
            ViewModelStoreProducer(owner),
            ViewModelCreationExtrasProducer(null, owner),
            ViewModelFactoryProducer(this, owner)
        )
    }

    fun getViewModel(): ZipFileViewModel = viewModelLazy.value

    /**
     * exportTitle is rebuilt every time the view is created. Each selected setting entry is turned
     * into text by ExportTitleJoiner, and the pieces are joined with "-": two selected entries
     * give "first-second", and none selected gives an empty string.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 拼接文件名：已勾选的文件名规则字段，以"-"连接
        getViewModel().exportTitle = AppSettings.exportFilenameSettingList
            .filter { it.is_selected }
            .joinToString(separator = "-", transform = ExportTitleJoiner)
        return ComposeView(requireContext()).apply {
            setContent {
                ZipFileSelectionContent()
            }
        }
    }

    /**
     * The window only exists once the view has been created, so the layout is set here. For
     * example, on a 1080-pixel-wide screen where 48.dpInt is 144 pixels, the card is 936 pixels
     * wide and as tall as its content.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 内容卡片宽度：屏幕宽度 - 48dp
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @Composable
    fun ZipFileSelectionContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题区（约束布局，内容由 TitleRow 绘制）
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp)
            ) {
                // TitleRow is built with this ConstraintLayout scope, 6 and an empty lambda, and
                // the result is invoked at once as a composable.
                TitleRow(this, 6) {}()
            }

            // 三种导出模式选项
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 26.dp)
            ) {
                // The three options always appear in this fixed order, with 10dp between them.
                FileItem(InvoiceMode.FAPIAO)
                ColumnSpacer(10.dp)
                FileItem(InvoiceMode.RECEIPT)
                ColumnSpacer(10.dp)
                FileItem(InvoiceMode.XML)
            }

            ColumnSpacer(20.dp)

            // 文件名规则：点击打开导出文件名设置
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .fpClickable {
                        // Opens the export filename settings page. The dismiss listener is given
                        // this dialog so that UpdateExportFilename can act on it when that page
                        // closes.
                        CommonSettingFragment.newInstance(SettingPage.EXPORT_FILENAME_SETTING)
                            .setDismissListener(UpdateExportFilename(this@ZipFileSelectionDialog))
                            .showIn(
                                activity
                            )
                    }
                    .padding(start = 18.dp, end = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "文件名规则",
                    fontSize = 12.fpSp,
                    color = Black2_5
                )
                Spacer(modifier = Modifier.weight(1f))
                // Shows the view model's exportFilename, which is separate from the exportTitle
                // set in onCreateView. It is right-aligned in a fixed 160dp width and cut to one
                // line with an ellipsis.
                Text(
                    text = getViewModel().exportFilename,
                    fontSize = 14.fpSp,
                    color = Black1,
                    modifier = Modifier.width(160.dp),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Image(
                    painter = painterResource(R.drawable.icon_arrow_right),
                    modifier = Modifier.padding(start = 2.dp, top = 1.dp),
                    contentDescription = null
                )
            }
            FPHorizontalDivider()

            // 底部取消/确认按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                FPText(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable { dismiss() },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                // 未选择任何类型，或只选了发票但没有一张发票带文件时，按钮置灰不可点
                val canExport = getViewModel().selectedModes.isNotEmpty()
                        && (getViewModel().selectedModes.size != 1
                        || getViewModel().selectedModes.first() != InvoiceMode.FAPIAO
                        || fapiaos.count { !it.file?.formatted_url.isNullOrEmpty() }
                    .isNotNullOrZero())
                // When canExport is false, the button is drawn at half opacity and its click is
                // disabled, so the callback cannot run.
                FPText(
                    text = stringResource(R.string.confirm),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .alpha(if (canExport) 1f else 0.5f)
                        .fpClickable(enabled = canExport) {
                            // The callback runs before dismiss and receives the current
                            // selectedModes together with the full fapiaos list, not only the
                            // fapiaos that have files.
                            confirmAction?.invoke(getViewModel().selectedModes, fapiaos)
                            dismiss()
                        },
                    color = Blue1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
            }
        }
    }

    @Composable
    fun FileItem(initialExportMode: InvoiceMode) {
        // Selection is read from the view model on every composition, so the item's colours follow
        // selectedModes rather than any local state.
        val selected = getViewModel().selectedModes.contains(initialExportMode)

        val bgColor = if (selected) Blue4 else Black5
        val borderColor = if (selected) Blue1 else Black5
        // ToggleSelectionAction receives the selected value captured in this composition, the
        // dialog and the mode. Selected items get a Blue4 fill with a Blue1 border; unselected
        // items use Black5 for both.
        val bgModifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .border(1.dp, borderColor, Rounded6dp)
            .background(bgColor, Rounded6dp)
            // 点击切换该模式的选中状态
            .fpClickable(onClick = ToggleSelectionAction(selected, this@ZipFileSelectionDialog, initialExportMode))

        // 约束布局，内容由 FapiaoTypeItem 绘制
        ConstraintLayout(
            modifier = bgModifier
        ) {
            // FapiaoTypeItem is built with the layout scope, 0, an empty lambda, the selected
            // flag, the mode and this dialog, then invoked as a composable.
            FapiaoTypeItem(
                this,
                0,
                {},
                selected,
                initialExportMode,
                this@ZipFileSelectionDialog
            )()
        }
    }

    /**
     * Returns this dialog so the call can be chained after newInstance and before
     * showFromActivity.
     */
    fun setConfirmAction(
        confirmAction: (List<InvoiceMode>, List<FapiaoBean>) -> Unit
    ): ZipFileSelectionDialog {
        this.confirmAction = confirmAction
        return this
    }

    /**
     * If the activity is not a FragmentActivity, nothing is shown and no error is raised.
     * Otherwise the dialog is added under the tag "zip_file_selection".
     */
    fun showFromActivity(activity: Activity) {
        (activity as? FragmentActivity)?.run {
            show(supportFragmentManager, "zip_file_selection")
        }
    }

    /**
     * Supplies the CenterDialogNotFullscreen style for the dialog window.
     */
    override fun getTheme(): Int {
        return R.style.CenterDialogNotFullscreen
    }

    companion object {

        /**
         * Assigns the given list straight to fapiaos on a new instance; this is the only place in
         * this class that sets it.
         */
        fun newInstance(fapiaoList: List<FapiaoBean>): ZipFileSelectionDialog {
            return ZipFileSelectionDialog().apply {
                this.fapiaos = fapiaoList
            }
        }
    }
}
