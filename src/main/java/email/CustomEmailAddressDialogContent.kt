/*
 * Builds the mail settings screen as one scrolling column: a header whose colors and close label
 * depend on HostType, followed by cards built by EmailSection. The alias card draws
 * EmailDialogContent bound to aliasText, and only when no alias is set does it add a button that
 * runs AliasTipDialogAction. The custom-address card appears only when the view model returns a
 * custom email with a non-empty address, and its button runs SaveEmailAction. The view model
 * getters are called again on each recomposition.
 */
package email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.email.AliasTipDialogAction
import app.email.EmailDialogContent
import app.email.SaveEmailAction
import app.util2.ColumnSpacer
import app.util2.fpSp
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/** 邮箱设置页的宿主：独立页面或弹窗 */
enum class HostType {
    /**
     * Full-screen host: blue header with white text and a back label.
     */
    ACTIVITY,
    /**
     * Dialog host: white header with dark text and a close label.
     */
    DIALOG,
}

/** 邮箱设置页的基类 */
typealias BaseEmailActivity = base.BaseActivity

/**
 * 收票邮箱设置：手机号邮箱（免费）、别名邮箱（会员）、自定义邮箱的转入确认。
 */
@Composable
fun CustomEmailAddressDialogContent(
    type: HostType,
    viewModel: CustomEmailAddressViewModel,
    onClose: () -> Unit,
) {
    // remember has no key, so the alias name is read only for the first composition; later edits
    // live only in this state, which is shared with EmailDialogContent and AliasTipDialogAction.
    val aliasText = remember { mutableStateOf(viewModel.getAliasEmailName().orEmpty()) }
    // A plain value, recomputed only when this composable recomposes; true when the view model
    // returns a non-empty alias address.
    val hasAlias = !viewModel.getFapiaoAliasEmail().isNullOrEmpty()
    // Scrolls the whole page when the cards are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Blue5)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(if (type == HostType.ACTIVITY) Blue1 else White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (type == HostType.ACTIVITY) "返回" else "关闭",
                modifier = Modifier
                    .fpClickable(onClick = onClose)
                    .padding(horizontal = 16.dp),
                color = if (type == HostType.ACTIVITY) White else Black1,
                fontSize = 15.fpSp
            )
            // weight(1f) takes the width left over after the close label.
            Text(
                text = "收票邮箱",
                modifier = Modifier.weight(1f),
                color = if (type == HostType.ACTIVITY) White else Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Medium
            )
        }
        EmailSection(title = "手机号邮箱（免费）") {
            // A null address shows as empty text.
            Text(text = viewModel.getFapiaoEmail().orEmpty(), color = Black1, fontSize = 16.fpSp)
        }
        EmailSection(title = "别名邮箱（会员）") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, Border1, Rounded8dp)
            ) {
                // EmailDialogContent yields a function, which is invoked here to draw inside the
                // bordered 48dp row.
                EmailDialogContent(hasAlias, viewModel, aliasText).invoke()
            }
            // When an alias is already set, the save button is hidden; otherwise tapping it runs
            // AliasTipDialogAction with the three tip strings, the view model and the edited text.
            if (!hasAlias) {
                ColumnSpacer(height = 12.dp)
                ActionButton(
                    text = "保存别名",
                    onClick = AliasTipDialogAction(
                        "解锁别名邮箱",
                        "基础版不支持别名邮箱",
                        "升级会员即可设置别名邮箱",
                        viewModel,
                        aliasText
                    )
                )
            }
        }
        val apply = viewModel.getUserCustomEmail()
        // A null result or a null or empty address hides the whole card.
        if (apply != null && !apply.email.isNullOrEmpty()) {
            EmailSection(title = "自定义邮箱") {
                Text(text = apply.email.orEmpty(), color = Black1, fontSize = 16.fpSp)
                ColumnSpacer(height = 12.dp)
                // SaveEmailAction receives the success and failure toast texts.
                ActionButton(
                    text = "确认使用此邮箱收票",
                    onClick = SaveEmailAction(viewModel, "邮箱地址已保存", "保存失败，请稍后重试")
                )
            }
        }
    }
}

@Composable
private fun EmailSection(title: String, content: @Composable () -> Unit) {
    // The modifier order gives a 10dp outer margin with no bottom margin, so cards stack 10dp
    // apart; then the white rounded card; then 16dp of inner padding.
    Column(
        modifier = Modifier
            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .background(White, Rounded8dp)
            .padding(16.dp)
    ) {
        Text(text = title, color = Black3, fontSize = 14.fpSp)
        ColumnSpacer(height = 8.dp)
        content()
    }
}

/**
 * A full-width 44dp blue rounded button with its label centred; the whole row is clickable.
 */
@Composable
private fun ActionButton(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(Blue1, Rounded8dp)
            .fpClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = White, fontSize = 16.fpSp)
    }
}
