/*
 * Shows a confirmation dialog, drawn with Compose inside a dialog fragment, that asks whether to
 * disband a set of reimbursements. newInstance stores the ID list, setConfirmListener attaches the
 * confirm callback and returns the dialog for chaining, and showIn adds it to the activity's
 * fragment manager. Pressing confirm hands the stored IDs to the listener and then dismisses the
 * dialog. Pressing cancel calls cancelListener and then dismisses it. The IDs and both callbacks
 * are held in plain fields rather than in fragment arguments.
 */
package talvelio

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.dialog.FPDialogBottom
import app.util2.ColumnSpacer
import app.util2.getFpSp
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Red1
import ui.theme.White
import com.nortator.fapiaohezi.R

class DisbandReimbursementAlertDialog : BaseAlertDialog() {

    /**
     * Receives the reimbursement IDs on confirm; it can only be set through setConfirmListener.
     */
    private var confirmListener: ((List<Long>) -> Unit)? = null
    /**
     * Unlike the confirm callback, this one is public and assigned directly; when it is null,
     * cancel just dismisses.
     */
    var cancelListener: (() -> Unit)? = null
    /**
     * Set only by newInstance; if the dialog is constructed directly this stays null and confirm
     * passes an empty list.
     */
    private var reimIds: List<Long>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws unless the fragment is attached, which holds while onCreateView
        // runs.
        return ComposeView(requireContext()).apply {
            setContent {
                DisbandReimbursementContent()
            }
        }
    }

    @Composable
    fun DisbandReimbursementContent() {

        val bottomSpace = 32.dp
        val titleSpace = 16.dp
        val contentSpace = 20.dp
        val contentBottomSpace = 24.dp

        // A white card with 8dp rounded corners; g() centres every child horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, shape = AppShapes.rounded8dp),
            horizontalAlignment = Alignment.g()
        ) {
            // header
            ColumnSpacer(perferSize = bottomSpace)
            Text(
                text = stringResource(R.string.fp_disband_reimbursement_title),
                color = Black1,
                fontSize = getFpSp(17),
                fontWeight = FontWeight.c()
            )

            // body
            ColumnSpacer(perferSize = titleSpace)
            // The 16dp spacer above plus this 16dp top padding leave a 32dp gap under the title.
            Text(
                text = stringResource(R.string.fp_disband_reimbursement_sub_title),
                modifier = Modifier.padding(top = titleSpace),
                color = Black3,
                fontSize = getFpSp(16)
            )
            // The first padding is an outer margin (20dp at the sides, 16dp on top, 24dp below)
            // around the grey rounded box. The second padding insets the content inside the box
            // (16dp at the sides, 32dp on top, 16dp below).
            Column(
                modifier = Modifier
                    .padding(
                        start = contentSpace,
                        top = titleSpace,
                        end = contentSpace,
                        bottom = contentBottomSpace
                    )
                    .background(color = Black5, shape = AppShapes.rounded4dp)
                    .padding(start = titleSpace, top = bottomSpace, end = titleSpace, bottom = titleSpace),
                horizontalAlignment = Alignment.g(),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_disband_reimbursement),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.fp_disband_reimbursement_hint),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .fillMaxWidth(),
                    color = Black3,
                    fontSize = getFpSp(14)
                )
            }

            // Each handler calls its listener before dismiss, so the callback runs while the
            // dialog is still showing.
            FPDialogBottom(
                text1 = stringResource(id = R.string.fp_disband_reimbursement_confirm),
                textColor1 = Red1,
                text2 = stringResource(id = R.string.fp_cancel),
                textColor2 = Black3,
                rightItemCount = 3,
                rightItemOnClick = {
                    confirmListener?.invoke(reimIds ?: emptyList())
                    dismiss()
                },
                leftItemOnClick = {
                    cancelListener?.invoke()
                    dismiss()
                }
            )
        }

    }

    /**
     * Returns the same instance so calls can chain, as in newInstance(ids).setConfirmListener {
     * }.showIn(activity).
     */
    fun setConfirmListener(listener: (List<Long>) -> Unit): DisbandReimbursementAlertDialog {
        confirmListener = listener
        return this
    }

    /**
     * If the activity is not a FragmentActivity, the safe cast gives null and nothing is shown,
     * with no error.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.run {
            show(supportFragmentManager, "disband_reimbursement")
        }
    }

    companion object {

        /**
         * This factory is the only place that supplies the IDs later passed to the confirm
         * listener.
         */
        fun newInstance(reimIdList: List<Long>): DisbandReimbursementAlertDialog {
            return DisbandReimbursementAlertDialog().apply {
                reimIds = reimIdList
            }
        }

    }

}

// 反编译留下的取值写法：水平居中、中等字重、按 perferSize 留白
private fun Alignment.Companion.g(): Alignment.Horizontal = Alignment.CenterHorizontally

private fun FontWeight.Companion.c(): FontWeight = FontWeight.Medium

/**
 * Forwards the size unchanged to app.util2.ColumnSpacer, so spacing here matches what that helper
 * does.
 */
@Composable
private fun ColumnSpacer(perferSize: androidx.compose.ui.unit.Dp) = app.util2.ColumnSpacer(perferSize)

/** 解散报销集 */
typealias DisbandReimbursementDialog = DisbandReimbursementAlertDialog
