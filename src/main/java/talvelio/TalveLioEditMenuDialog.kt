/*
 * Shows a bottom-sheet menu of actions for one invoice: reorder, edit, export, delete and more. A
 * caller builds it with newInstance, attaches callbacks through the chained setters, then calls
 * showEditMenu. onCreateView renders EditSheetContent, where each row runs its callback, if one is
 * set, and then dismisses the sheet. The invoice passed in is read only to decide whether the
 * export row is active.
 */
package talvelio

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Red1

/**
 * 发票详情页面-编辑按钮弹出菜单
 */
class TalveLioEditMenuDialog : BaseBottomSheetDialogFragment() {

    companion object {

        fun newInstance(
            fapiaoBean: FapiaoBean?,
        ): TalveLioEditMenuDialog {
            // Assigns the invoice straight to the field on the new instance. A null bean is
            // accepted and leaves the export row disabled.
            return TalveLioEditMenuDialog().apply {
                this.fapiaoBean = fapiaoBean
            }
        }
    }

    /**
     * Read only by the export row; a null bean, file or formatted_url there disables exporting.
     */
    private var fapiaoBean: FapiaoBean? = null
    /**
     * Each callback stays null until its setter runs, and a null callback makes its row just close
     * the sheet.
     */
    private var onSort: (() -> Unit)? = null
    private var onEdit: (() -> Unit)? = null
    private var onExportFile: (() -> Unit)? = null
    private var onDelete: (() -> Unit)? = null
    private var onMore: (() -> Unit)? = null

    /**
     * Each setter stores its callback and returns this dialog, so calls can be chained between
     * newInstance and showEditMenu.
     */
    fun setOnSort(onSort: () -> Unit): TalveLioEditMenuDialog {
        this.onSort = onSort
        return this
    }

    fun setOnEdit(onEdit: () -> Unit): TalveLioEditMenuDialog {
        this.onEdit = onEdit
        return this
    }

    fun setOnExportFile(onExportFile: () -> Unit): TalveLioEditMenuDialog {
        this.onExportFile = onExportFile
        return this
    }

    fun setOnDelete(onDelete: () -> Unit): TalveLioEditMenuDialog {
        this.onDelete = onDelete
        return this
    }

    /** 打开弹窗 */
    fun showEditMenu(activity: Activity) {
        // Showing needs a FragmentManager, which only a FragmentActivity supplies; for any other
        // Activity the call does nothing and no sheet appears.
        if (activity !is FragmentActivity) {
            return
        }
        // The tag edit_menu identifies this sheet's transaction in the activity's fragment
        // manager.
        this.show(activity.supportFragmentManager, "edit_menu")
    }

    /**
     * 加载布局
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The sheet's view is a ComposeView, so the menu is drawn by EditSheetContent rather than
        // an inflated XML layout.
        return ComposeView(requireContext()).apply {
            setContent {
                EditSheetContent()
            }
        }
    }

    /**
     * 弹窗content
     */
    @Composable
    private fun EditSheetContent() {
        // Rows are stacked top to bottom at full width, each 56dp tall with centred 17-size text,
        // split by dividers.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FPText(
                text = stringResource(R.string.order_detail_set_order),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        // The callback runs before dismiss, so it executes while the sheet is
                        // still attached.
                        onSort?.invoke()
                        this@TalveLioEditMenuDialog.dismiss()
                    },
                color = Black1,
                fontSize = 17.fpSp,
                contentAlignment = Alignment.Center,
            )
            //分割线
            FPHorizontalDivider()
            FPText(
                text = stringResource(R.string.order_detail_edit_invoice),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        onEdit?.invoke()
                        this@TalveLioEditMenuDialog.dismiss()
                    },
                color = Black1,
                fontSize = 17.fpSp,
                contentAlignment = Alignment.Center,
            )
            //分割线
            FPHorizontalDivider()
            FPText(
                text = stringResource(R.string.order_detail_export_invoice),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .alpha(when (fapiaoBean?.file?.formatted_url.isNullOrEmpty()) {
                        true -> 0.5F
                        false -> 1F
                    })
                    .fpClickable(enabled = !fapiaoBean?.file?.formatted_url.isNullOrEmpty()) {
                        onExportFile?.invoke()
                        this@TalveLioEditMenuDialog.dismiss()
                    },
                color = Black1,
                fontSize = 17.fpSp,
                contentAlignment = Alignment.Center,
            )
            //分割线
            FPHorizontalDivider()
            // Delete is the only row drawn in Red1, which sets it apart from the other actions.
            FPText(
                text = stringResource(R.string.delete),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        onDelete?.invoke()
                        this@TalveLioEditMenuDialog.dismiss()
                    },
                color = Red1,
                fontSize = 17.fpSp,
                contentAlignment = Alignment.Center,
            )
            //分割线
            FPHorizontalDivider(thickness = 8.dp)
            // The 8dp divider above separates this last row from the group of invoice actions. A
            // tap invokes onMore, if set, and then closes the sheet.
            FPText(
                text = stringResource(R.string.more),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        onMore?.invoke()
                        this@TalveLioEditMenuDialog.dismiss()
                    },
                color = Black1,
                fontSize = 17.fpSp,
                contentAlignment = Alignment.Center,
            )
        }
    }

}
