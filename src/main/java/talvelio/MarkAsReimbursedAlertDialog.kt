/*
 * Shows a Compose confirmation dialog with a title, two description texts and an image, then a
 * cancel button and a confirm button split evenly across one row. Callers build it with
 * create(list), may attach callbacks through setOnConfirm or the public fields, and display it
 * with showIn. The ids, onCancel and onConfirm are plain fields read only when a button is
 * clicked, so setting them at any point before the click takes effect. Both buttons run their
 * callback first and then dismiss the dialog.
 */
package talvelio

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import app.dialog.BaseAlertDialog
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Orange1
import ui.theme.Rounded4dp
import ui.theme.Rounded8dp
import ui.theme.White
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.material3.Text

class MarkAsReimbursedAlertDialog : BaseAlertDialog() {

    /**
     * Read only inside the confirm click, where a null value is turned into an empty list before
     * onConfirm sees it.
     */
    @JvmField
    var reimIds: List<Long>? = null

    @JvmField
    var onCancel: (() -> Unit)? = null
    /**
     * Receives the current reimIds, or an empty list if none were set; it is not called on cancel.
     */
    @JvmField
    var onConfirm: ((List<Long>) -> Unit)? = null

    /**
     * The whole dialog body is this single ComposeView, so all layout and click handling lives in
     * MarkAsReimbursedContent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { MarkAsReimbursedContent() }
        }
    }

    @Composable
    fun MarkAsReimbursedContent() {
        Column(
            Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ColumnSpacer(32.dp)
            Text(
                text = stringResource(R.string.invoice__confirm_title),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold
            )
            // This 16dp spacer plus the description's own 16dp top padding puts 32dp between the
            // title and the description.
            ColumnSpacer(16.dp)
            Text(
                text = stringResource(R.string.mark_as_reimbursed_descr),
                modifier = Modifier.padding(top = 16.dp),
                color = Black3,
                fontSize = 16.fpSp
            )
            // Padding before background acts as an outer margin of 20dp on the sides and 24dp
            // below, while padding after background insets the image and text inside the grey
            // rounded box.
            Column(
                Modifier
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 24.dp)
                    .background(color = Black5, shape = Rounded4dp)
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.pic_mark_as_reimbursed),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.mark_as_reimbursed_descr1),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .fillMaxWidth(),
                    color = Black3,
                    fontSize = 14.fpSp
                )
            }
            FPHorizontalDivider()
            // Each button takes weight 1f, so the two share the row width equally around the
            // vertical divider, and fillMaxHeight makes the full 56dp height clickable.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                FPText(
                    stringResource(R.string.invoice__cancel_text),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            // The callback runs before dismiss, so it can still use the dialog's
                            // state.
                            onCancel?.invoke()
                            dismiss()
                        },
                    color = Black3,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.fpSp,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    stringResource(R.string.mark_as_reimbursed_title),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            // A null reimIds becomes an empty list, so onConfirm always gets a
                            // non-null list, possibly of size zero.
                            onConfirm?.invoke(reimIds ?: emptyList())
                            dismiss()
                        },
                    color = Orange1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Bold,
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * Returns this so the call can be chained straight after create().
     */
    fun setOnConfirm(listener: (List<Long>) -> Unit): MarkAsReimbursedAlertDialog {
        this.onConfirm = listener
        return this
    }

    /**
     * For an activity that is not a FragmentActivity, nothing is shown and no error is raised.
     */
    fun showIn(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "disband_reimbursement")
        }
    }

    companion object {
        /**
         * Stores the given list as reimIds, the value later handed to onConfirm.
         */
        fun create(reimIdList: List<Long>): MarkAsReimbursedAlertDialog {
            return MarkAsReimbursedAlertDialog().apply {
                this.reimIds = reimIdList
            }
        }
    }
}
