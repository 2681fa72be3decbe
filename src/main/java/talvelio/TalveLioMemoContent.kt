/*
 * Builds two Compose cards for a detail screen: a tappable link row that opens a web page, and an
 * editable memo field bound to a TalveLioViewModel. MemoCard reads and writes the memo through the
 * view model and reports the field's focus through setSaving. It also measures its own content so
 * it can lay a translucent blocking overlay of matching height over the memo when fapiaoBean
 * reports that operations are disabled.
 */
package talvelio

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dialog.fpToast
import valbevik.fpClickable
import app.util2.RowSpacer
import app.util2.getFpSp
import app.util2.getPx2Dp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import navigation.AppNavigator
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue2
import ui.theme.Rounded8dp
import ui.theme.White
import com.nortator.fapiaohezi.talvelio.setSaving
import com.blankj.utilcode.util.ActivityUtils

/**
 * Renders a full-width row of icon, 6dp spacer and blue text; tapping anywhere on it opens a fixed
 * web address in a web view launched from the current top activity.
 */
@Composable
fun CropDetailCard() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fpClickable {
                AppNavigator.openCommonWebView(
                    ActivityUtils.getTopActivity(),
                    "https://promo.example/s/qVw2aX47x",
                )
            }
            .padding(
                start = 11.dp,
                top = 10.dp,
                bottom = 10.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.i_ent),
            contentDescription = null
        )
        RowSpacer(6.dp)
        Text(text = "了解【云端账本】企业报销版>", color = Blue2, fontSize = getFpSp(14))
    }
}

@Composable
fun MemoCard(talveLioViewModel: TalveLioViewModel) {
    // Remembered so the same requester instance survives recompositions and stays attached to the
    // text field.
    val focusRequester = remember { FocusRequester() }

    Card(
        modifier = Modifier.padding(
            start = 10.dp,
            top = 12.dp,
            end = 10.dp,
            bottom = 0.dp
        ),
        shape = Rounded8dp,
        backgroundColor = White
    ) {
        // 备注区域的尺寸,用于设置遮罩的高度
        var fieldSize by remember { mutableStateOf(IntSize(0, 0)) }

        // The size callback sits before the padding modifier, so the measured size includes the
        // 16dp padding on every side, and the overlay covers the whole padded area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    // 获取布局后的尺寸
                    fieldSize = coordinates.size
                }
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row {
                Text(
                    text = stringResource(id = com.nortator.fapiaohezi.R.string.txt_memo),
                    color = Black2_5,
                    fontSize = getFpSp(14)
                )

                // The text always comes from talveLioViewModel.memo, so a rejected edit leaves the
                // field showing the previous value.
                BasicTextField(
                    value = talveLioViewModel.memo,
                    onValueChange = { newText ->
                        // 限制输入的最大长度为100
                        if (newText.text.length > 100) {
                            // An edit longer than 100 characters is dropped entirely, not trimmed;
                            // for example, pasting into 95 characters of text to make 101 keeps
                            // the old 95.
                            return@BasicTextField
                        }
                        talveLioViewModel.memo = newText.copy()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = 8.dp
                        )
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            talveLioViewModel.setSaving(focusState.isFocused)
                        },
                    decorationBox = { innerTextField ->
                        if (talveLioViewModel.memo.text.isBlank()) {
                            // Shown only while the memo is blank, including whitespace-only text;
                            // the inner field is placed first so the hint draws on top of it at
                            // the same start position.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                innerTextField()
                                Text(
                                    text = stringResource(id = com.nortator.fapiaohezi.R.string.fapiao_memo_hint),
                                    color = Black3,
                                    fontSize = getFpSp(14)
                                )
                            }
                        } else {
                            // Once the memo has visible text, no hint is drawn.
                            innerTextField()
                        }
                    }
                )
            }
        }

        // 不可操作时备注栏上覆盖一层半透明遮罩,点击提示原因
        val operationEnable = talveLioViewModel.fapiaoBean.isOperationEnable()
        // Logs the flag and message pair on every recomposition of the card.
        Log.d("alex_fapiao_detail", "MemoCard: $operationEnable")

        // The first value decides whether the overlay is shown and the second is its toast
        // message. Before the first layout pass fieldSize is 0, so the overlay starts with zero
        // height and only grows once the position callback updates the state.
        if (!operationEnable.first) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getPx2Dp(fieldSize.height))
                    .alpha(0.4f)
                    .background(White)
                    .fpClickable {
                        // Because the overlay is clickable and drawn after the Column, taps land
                        // here instead of the memo field and show the reason.
                        fpToast(operationEnable.second)
                    }
            )
        }
    }
}
