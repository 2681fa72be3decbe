/*
 * Composes the dialog's heading in a ConstraintLayout. The export-dialog title is centred at the
 * top, and a membership icon sits just after it, centred vertically on the title. Each pass resets
 * the shared scope, creates two references and constrains them through ConstrainCountEnd and
 * ConstrainCheckmark. It then compares the helpers hash from before and after to decide whether
 * onLayoutChanged runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zipfile

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.login.AccountStore
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black1

/**
 * 标题
 */
class TitleRow(
    private val state: ConstraintLayoutScope,
    private val outerChanged: Int,
    private val onLayoutChanged: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(state) {
            val oldHash = helpersHashCode
            state.reset()
            val (titleView, checkView) = createRefs()
            Text(
                stringResource(id = R.string.app_dialog_title_export_dialog),
                Modifier.constrainAs(titleView, ConstrainCountEnd),
                color = Black1,
                fontSize = getFpSp(17),
                fontWeight = FontWeight.Medium
            )
            // Which icon appears depends on AccountStore.isVipActive(), read each time this row
            // composes.
            val memberIcon = painterResource(
                id = if (AccountStore.isVipActive()) R.drawable.app_icon_member_rights else R.drawable.app_icon_member_rights_unfinished
            )
            val checkConstraints = remember(titleView) { ConstrainCheckmark(titleView) }
            Image(
                painter = memberIcon,
                contentDescription = null,
                modifier = Modifier.constrainAs(checkView, checkConstraints)
            )
            // Like FapiaoTypeItem, it notifies the owner only when the helpers hash changed during
            // this pass.
            if (helpersHashCode != oldHash) {
                onLayoutChanged()
            }
        }
    }
}
