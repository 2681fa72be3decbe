/*
 * Lists the user's auto-forward source mailboxes with a help text and an add button. The ViewModel
 * comes lazily from ViewModelLazy, whose store, factory and creation-extras providers all read one
 * owner through ownerLazy; onViewCreated asks it to load the list and Content renders
 * viewModel.customEmails. Row and button taps go to ForwardSourceClickAction and
 * OpenTutorialAction, and a listener set through setOnDismiss runs after the dialog is dismissed.
 */
package app.email.resendsetting

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.util2.ColumnSpacer
import app.util2.fpSp
import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import com.nortator.fapiaohezi.email.resendsetting.AutoResendSettingViewModel
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue12
import ui.theme.Rounded16dp
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable

/**
 * 自动转发设置（底部弹窗）：列出转发源邮箱，点按可设为默认收票箱或删除；“去添加”打开设置教程。
 */
class AutoResendSettingFragment : ResendSettingFragmentBase() {

    /**
     * One Lazy shared by the three providers below, so they all see the same owner, looked up at
     * most once.
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(ViewModelStoreOwnerProvider(FragmentProvider(this)))

    val viewModel: AutoResendSettingViewModel by ViewModelLazy(
        AutoResendSettingViewModel::class,
        ViewModelStoreProvider(ownerLazy),
        DefaultViewModelFactoryLambda(this, ownerLazy),
        CreationExtrasProvider(null, ownerLazy)
    )

    private var onDismiss: (() -> Unit)? = null

    companion object {
        fun newInstance(): AutoResendSettingFragment = AutoResendSettingFragment()
    }

    /** 弹窗关闭后的动作 */
    fun setOnDismiss(listener: () -> Unit): AutoResendSettingFragment {
        // Returns this so the calls chain, as in newInstance().setOnDismiss { ...
        // }.showFrom(activity).
        onDismiss = listener
        return this
    }

    fun showFrom(activity: Activity?) {
        // A null or non-FragmentActivity host returns without showing anything.
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        show(manager, "auto_resend_setting")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { this@AutoResendSettingFragment.Content() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested on every view creation, so rebuilding the view loads the list again.
        viewModel.getUserCustomEmails()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base handling; inside this method the name onDismiss refers to the
        // nullable listener property, not to the method itself, so no recursion takes place.
        onDismiss?.invoke()
    }

    @Composable
    fun Content() {
        // background comes before padding in the chain, so the white rounded fill also covers the
        // padded area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, TopHalfRounded10dp)
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 24.dp)
        ) {
            Text(text = "自动转发源", color = Blue12, fontSize = 16.fpSp, fontWeight = FontWeight.Bold)
            ColumnSpacer(height = 12.dp)
            // An empty list shows only this hint; the loop below then draws no rows.
            if (viewModel.customEmails.isEmpty()) {
                Text(text = "还没有自动转发到收票箱的邮箱", color = Black3, fontSize = 14.fpSp)
            }
            // Each row ends with its own 8.dp spacer, so after the last row there are 8 + 16 =
            // 24.dp before the help text.
            viewModel.customEmails.forEachIndexed { index, bean -> SourceEmailRow(index, bean) }
            ColumnSpacer(height = 16.dp)
            Text(
                text = "支持QQ/163等常见邮箱，通常需要打开邮箱电脑端，在【设置】/【邮件规则】进行自动转发设置",
                color = Black3,
                fontSize = 12.fpSp
            )
            ColumnSpacer(height = 12.dp)
            Row(
                modifier = Modifier
                    .size(82.dp, 32.dp)
                    .border(1.dp, Blue1, Rounded16dp)
                    .fpClickable(onClick = OpenTutorialAction(this@AutoResendSettingFragment)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "去添加", color = Blue1, fontSize = 14.fpSp)
            }
        }
    }

    @Composable
    private fun SourceEmailRow(index: Int, bean: CustomEmailBean) {
        // border and fpClickable come before padding, so the outline and the tap area span the
        // full 48.dp row while only the text is inset by 12.dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .border(1.dp, Blue12, Rounded8dp)
                .fpClickable(onClick = ForwardSourceClickAction(index, bean, this@AutoResendSettingFragment))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the address all the width the label leaves, keeping the default
            // label at the right end; a null address shows as empty text.
            Text(
                text = bean.email_address.orEmpty(),
                modifier = Modifier.weight(1f),
                color = Black1,
                fontSize = 14.fpSp
            )
            // Only is_default equal to 1 marks the default mailbox; any other value shows no
            // label.
            if (bean.is_default == 1) {
                Text(text = "默认", color = Blue1, fontSize = 12.fpSp)
            }
        }
        ColumnSpacer(height = 8.dp)
    }
}
