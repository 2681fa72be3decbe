/*
 * Shows a confirmation dialog for moving a reimbursement set into the archive or back out of it,
 * drawing one of two Compose layouts picked by a status fixed at creation. Callers build it with
 * newInstance or show, attach callbacks through the chainable setters, then call showIn. Each
 * confirm button runs its callback and then dismisses, while cancel and the close icon only
 * dismiss. The status and callbacks live only in plain fields, not in arguments or saved state, so
 * a dialog rebuilt by the system has neither and is closed at once.
 */
package reimbursement.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getDpInt
import app.util2.getFpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

/**
 * Extends ReimbursementFragmentBase and uses its dialog, theme and dismiss calls; all per-instance
 * configuration must be set before showIn.
 */
class ArchiveAlertDialog : ReimbursementFragmentBase() {

    /**
     * Stays null until a setter runs; the confirm button then skips the call but still dismisses.
     */
    private var onArchiveListener: (() -> Unit)? = null
    private var onUnarchiveListener: (() -> Unit)? = null

    /**
     * Defaults to ARCHIVE, so an instance built with the bare constructor shows the archive
     * layout.
     */
    private var status = ArchiveStatus.ARCHIVE

    override fun getTheme(): Int {
        return R.style.CutOutDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // status is a plain field, not Compose state, so changing it after the content is composed
        // does not redraw the dialog.
        return ComposeView(requireContext()).apply {
            setContent {
                ArchiveAlertContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()

        // Sized after super so the window exists; width is the screen width minus getDpInt(48),
        // e.g. a 1080px screen where that call returns 144 gives 936px, and height follows the
        // content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - getDpInt(48),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    @Composable
    fun ArchiveAlertContent() {
        // Any status other than these two composes nothing, leaving an empty window.
        when (status) {
            ArchiveStatus.UNARCHIVE -> UnarchiveContent()
            ArchiveStatus.ARCHIVE -> ArchiveContent()
            else -> {}
        }
    }

    @Composable
    fun ArchiveContent() {
        // A Box is used so the close icon can be laid over the top-right corner of the column
        // below.
        Box(
            Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The vertical gaps (30, 20, 24, 4 and 62dp) set the whole height, since the
                // window wraps its content.
                ColumnSpacer(30.dp)

                Image(
                    painter = painterResource(R.drawable.rb_arcihve),
                    contentDescription = null
                )

                ColumnSpacer(20.dp)

                Text(
                    text = "将报销集归档？",
                    color = Black1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Medium,
                )

                ColumnSpacer(24.dp)

                Text(
                    text = "1. 归档后报销集将被保存至归档箱",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                )

                ColumnSpacer(4.dp)

                Text(
                    text = "2. 报销集从报销列表中移出",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                )

                ColumnSpacer(4.dp)

                Text(
                    text = "3. 您可以从系统菜单/归档箱中查阅已归档的报销集",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                )

                ColumnSpacer(62.dp)

                FPHorizontalDivider()

                // Both buttons take weight 1F, so they split the row width equally on either side
                // of the vertical divider.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    FPText(
                        text = stringResource(R.string.rb_cancel),
                        modifier = Modifier
                            .weight(1F)
                            .fillMaxHeight()
                            .fpClickable {
                                // Cancel only dismisses; no callback is run.
                                dismiss()
                            },
                        alignment = Alignment.Center,
                        color = Black3,
                        fontSize = getFpSp(17),
                        fontWeight = FontWeight.Medium,
                    )

                    FPVerticalDivider()

                    FPText(
                        text = stringResource(R.string.rb_archive_confirm),
                        modifier = Modifier
                            .weight(1F)
                            .fillMaxHeight()
                            .fpClickable {
                                // The callback runs before dismiss, so it executes while the
                                // fragment is still attached.
                                onArchiveListener?.invoke()
                                dismiss()
                            },
                        alignment = Alignment.Center,
                        color = Blue1,
                        fontSize = getFpSp(17),
                        fontWeight = FontWeight.Medium,
                    )
                }
            }

            // Declared after the column so it draws on top; fpClickable comes before padding, so
            // the clickable area includes the 8dp padding.
            Image(
                painter = painterResource(id = R.drawable.rb_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }

    @Composable
    fun UnarchiveContent() {
        // Same structure as ArchiveContent, with a different icon, title, two explanatory lines
        // and the unarchive callback.
        Box(
            Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ColumnSpacer(30.dp)

                Image(
                    painter = painterResource(R.drawable.rb_unarcihve),
                    contentDescription = null
                )

                ColumnSpacer(20.dp)

                Text(
                    text = "将报销集转回已报销？",
                    color = Black1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Medium,
                )

                ColumnSpacer(24.dp)

                Text(
                    text = "1. 转回后报销集将会移出归档箱，并回到首页已报销列表",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                )

                ColumnSpacer(4.dp)

                Text(
                    text = "2. 报销集状态仍为【已报销】",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                )

                ColumnSpacer(62.dp)

                FPHorizontalDivider()

                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    FPText(
                        text = stringResource(R.string.rb_cancel),
                        modifier = Modifier
                            .weight(1F)
                            .fillMaxHeight()
                            .fpClickable {
                                dismiss()
                            },
                        alignment = Alignment.Center,
                        color = Black3,
                        fontSize = getFpSp(17),
                        fontWeight = FontWeight.Medium,
                    )

                    FPVerticalDivider()

                    FPText(
                        text = stringResource(R.string.rb_unarchive_confirm),
                        modifier = Modifier
                            .weight(1F)
                            .fillMaxHeight()
                            .fpClickable {
                                // Runs the unarchive callback if one was set, then closes the
                                // dialog in either case.
                                onUnarchiveListener?.invoke()
                                dismiss()
                            },
                        alignment = Alignment.Center,
                        color = Blue1,
                        fontSize = getFpSp(17),
                        fontWeight = FontWeight.Medium,
                    )
                }
            }

            // Same top-right close icon as the archive layout; it dismisses without running any
            // callback.
            Image(
                painter = painterResource(id = R.drawable.rb_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }

    /**
     * Alias for setOnArchiveListener; it sets the same field and returns the same instance.
     */
    fun setOnConfirmListener(listener: () -> Unit): ArchiveAlertDialog = setOnArchiveListener(listener)

    /**
     * Alias for setOnUnarchiveListener.
     */
    fun setOnUnarchiveConfirmListener(listener: () -> Unit): ArchiveAlertDialog = setOnUnarchiveListener(listener)

    /**
     * Replaces any earlier archive callback and returns this so calls can be chained after
     * newInstance.
     */
    fun setOnArchiveListener(listener: () -> Unit): ArchiveAlertDialog {
        onArchiveListener = listener
        return this
    }

    /**
     * Replaces any earlier unarchive callback; it is only invoked from the UNARCHIVE layout.
     */
    fun setOnUnarchiveListener(listener: () -> Unit): ArchiveAlertDialog {
        onUnarchiveListener = listener
        return this
    }

    /**
     * Only a FragmentActivity has the supportFragmentManager needed; for any other Activity the
     * call does nothing and no dialog appears.
     */
    fun showIn(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "archive_alert")
        }
    }

    /**
     * Factory methods set status directly on the new instance rather than through an arguments
     * Bundle, which is why recreation loses it.
     */
    companion object {
        /**
         * Despite its name this does not display anything; it only builds the instance, and showIn
         * must still be called.
         */
        fun show(archiveStatus: ArchiveStatus): ArchiveAlertDialog = newInstance(archiveStatus)

        /**
         * The status passed here decides which layout ArchiveAlertContent composes, e.g. UNARCHIVE
         * leads to UnarchiveContent.
         */
        fun newInstance(archiveStatus: ArchiveStatus): ArchiveAlertDialog {
            return ArchiveAlertDialog().apply {
                status = archiveStatus
            }
        }
    }
}
