/*
 * Shows a dialog, drawn in Compose, that lets the user pick one of two import modes (CREATE or
 * ADD) and then confirm or cancel. Callers build it with create(title), attach callbacks through
 * the chained with... setters and then call showIn. The chosen mode lives in Compose state inside
 * RecognitionResultContent. Each option row reports its own mode back through a lambda. The
 * confirm button hands the current mode to the confirm callback and then dismisses. Title and
 * callbacks are plain fields that are not saved, so a dialog recreated from saved state closes
 * itself.
 */
package app.consume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import talvelio.ImportMode
import valbevik.fpClickable
import ui.theme.*
import com.nortator.fapiaohezi.R

class RecognitionResultDialog : HiltFragment() {
    /**
     * Set only through create; while null the heading shows as empty text.
     */
    private var title: String? = null
    /**
     * Kept only in memory and never written to the Bundle, which is why onViewCreated dismisses a
     * recreated dialog.
     */
    private var cancelAction: (() -> Unit)? = null
    private var confirmAction: ((ImportMode) -> Unit)? = null


    companion object {
        /** 选中导入方式 */
        fun setImportMode(state: androidx.compose.runtime.MutableState<ImportMode>, mode: ImportMode) {
            state.value = mode
        }

        /**
         * The only place the title is set; callbacks are attached afterwards and must be in place
         * before the user taps, because they are read at click time.
         */
        fun create(title: String): RecognitionResultDialog {
            return RecognitionResultDialog().also {
                it.title = title
            }
        }
    }

    override fun getTheme(): Int = R.style.FPBottomDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is a ComposeView, so there is no XML layout to inflate.
        val contentView = ComposeView(requireContext()).apply {
            setContent {
                RecognitionResultContent()
            }
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Width is the screen width minus 48dp converted to pixels, for example 1080px minus 144px
        // at density 3 gives 936px; the height wraps the content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @Composable
    fun RecognitionResultContent() {
        // Starts at CREATE for each new composition; remember keeps the choice across
        // recompositions.
        var importMode by remember { mutableStateOf(ImportMode.CREATE) }
        Column(
            modifier = Modifier.fillMaxWidth().background(White, Rounded8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title.orEmpty(),
                modifier = Modifier.padding(start = 36.dp, top = 40.dp, end = 36.dp).fillMaxWidth(),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 26.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both rows receive the same current mode, so only the row whose mode matches it
                // is highlighted. A tap writes into importMode, which recomposes both rows and the
                // confirm label.
                ConsumeRecordItem(
                    ImportMode.CREATE,
                    importMode
                ) {
                    importMode = it
                }
                10.dp.ColumnSpacer()
                ConsumeRecordItem(
                    ImportMode.ADD,
                    importMode
                ) {
                    importMode = it
                }
            }

            // The 112dp top padding puts fixed space between the options and the button row.
            FPHorizontalDivider(modifier = Modifier.padding(top = 112.dp))
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                FPText(
                    text = stringResource(id = R.string.string_cancel),
                    modifier = Modifier.fillMaxHeight().weight(1f).fpClickable {
                        // The callback runs before dismiss; with no callback set, the tap only
                        // closes the dialog.
                        cancelAction?.invoke()
                        dismiss()
                    },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    contentAlignment = Alignment.Center
                )

                FPVerticalDivider()

                // The confirm label is the selected mode's title, so it changes with the
                // selection.
                FPText(
                    text = importMode.title,
                    modifier = Modifier.fillMaxHeight().weight(1f).fpClickable {
                        // Reads importMode at click time, so it passes whichever row was tapped
                        // last.
                        confirmAction?.invoke(importMode)
                        dismiss()
                    },
                    color = Blue1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    contentAlignment = Alignment.Center
                )
            }
        }
    }

    @Composable
    fun ConsumeRecordItem(
        initialImportMode: ImportMode,
        importMode: ImportMode,
        onChangeListener: (ImportMode) -> Unit
    ) {
        // A row is selected when its own mode equals the current one; this drives the border,
        // background and text colours.
        val selected = importMode == initialImportMode
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
                .border(1.dp, if (selected) Blue1 else Black5, Rounded6dp)
                .background(if (selected) Blue4 else Black5, Rounded6dp)
                .fpClickable { onChangeListener(initialImportMode) }
        ) {
            val titleRef = createRef()
            FPText(
                text = initialImportMode.title,
                modifier = Modifier.constrainAs(titleRef) {
                    centerTo(parent)
                },
                color = if (importMode == initialImportMode) Blue1 else Black1,
                fontSize = 16.fpSp
            )
        }
    }

    /**
     * apply returns this dialog so the setters can be chained after create.
     */
    fun withCancelAction(cancelAction: () -> Unit): RecognitionResultDialog = apply {
        this.cancelAction = cancelAction
    }

    fun withConfirmAction(confirmAction: (mode: ImportMode) -> Unit): RecognitionResultDialog = apply {
        this.confirmAction = confirmAction
    }

    /** 同 [withConfirmAction]：选择导入方式后的处理 */
    fun setImportModeAction(confirmAction: (mode: ImportMode) -> Unit): RecognitionResultDialog = withConfirmAction(confirmAction)

    /**
     * Shown with the fixed tag "recognition_result" on the activity's supportFragmentManager.
     */
    fun showIn(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "recognition_result")
    }
}
