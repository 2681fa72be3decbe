package reimbursement.ui

import a1.Switch
import a1.SwitchDefaults
import a1.Text
import androidx.compose.runtime.Composable
import app.util2.fpSp
import com.nortator.fapiaohezi.base.PageStateSwitch
import i3.ChainStyle
import i3.ConstraintLayoutScope
import o2.stringResource
import q1.Modifier
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import w2.FontWeight

class FapiaoSwitchRow(
    private val scope: ConstraintLayoutScope,
    changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val fragment: FapiaoSelectFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (titleRef, hintRef, switchRef) = createRefs()
            e(titleRef, hintRef, chainStyle = ChainStyle.b)
            Text(
                stringResource(2131821134),
                Modifier.constrainAs(titleRef) { k.linkTo(parent.d) },
                Black1,
                16.fpSp,
                fontWeight = FontWeight.c
            )
            Text(
                stringResource(2131821135),
                Modifier.constrainAs(hintRef) { k.linkTo(parent.d) },
                Black3,
                12.fpSp
            )
            Switch(
                checked = fragment.switchChecked,
                onCheckedChange = { checked ->
                    fragment.switchChecked = checked
                    fragment.mainViewModel.loadFapiaoList(
                        PageStateSwitch,
                        fragment.isEditing,
                        fragment.keyword,
                        reimbursementId = fragment.reimbursement?.id
                    )
                },
                modifier = Modifier.constrainAs(switchRef) {
                    h.linkTo(parent.b)
                    f(parent)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                )
            )
        }
        // A changed helper (such as the chain) needs another measure pass
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
