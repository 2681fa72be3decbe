/*
 * Shows a dialog where the user types an email address and asks the view model to resend a stored
 * email to it. The companion `create` builds the dialog and writes the title, subtitle and id both
 * into fields and into the arguments Bundle. `onCreateView` reads that Bundle back, prefills the
 * input from the first address in `AccountStore.emails` and hosts the Compose content. The input
 * lives in Compose state owned by the fragment, so the composition and the click callbacks read
 * the same text. On confirm, a loading indicator is shown and `resendEmail` runs; on success the
 * address is put at the front of `AccountStore.emails`, the keyboard is hidden and the dialog
 * closes.
 */
package app.consume

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.dialog.fpToast
import app.dialog.hideLoading
import app.dialog.showLoading
import app.login.AccountStore
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getFpSp
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel
import kotlinx.coroutines.delay
import valbevik.fpClickable
import valbevik.orZero
import ui.theme.*
import ui.theme.AppShapes.rounded8dp
import ui.theme.White

class ResendEmailDialog : BaseDialogFragment() {
    /**
     * These fields are set by `create` and set again from `arguments` in `onCreateView`; the
     * Bundle copy is what keeps them after the framework recreates the fragment through its no-arg
     * constructor.
     */
    private var title: String? = null
    private var subTitle: String? = null
    private var emailId: Long? = null

    /**
     * `viewModels` scopes the view model to this dialog fragment, so it is not shared with the
     * screen that opened it.
     */
    private val viewModel by viewModels<ImportLogDetailViewModel>()

    override fun getTheme(): Int {
        return R.style.MyDialogTheme
    }

    /**
     * Backed by `mutableStateOf`, so writes from `onValueChange` or `onCreateView` recompose
     * `ResendEmailContent`. The property below lets plain code read and write it. It is not saved
     * state, so after recreation it starts empty until the prefill runs.
     */
    private val _inputValue = mutableStateOf(TextFieldValue(""))
    private var inputValue: TextFieldValue
        get() = _inputValue.value
        set(value) {
            _inputValue.value = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let { args ->
            title = args.getString("title")
            subTitle = args.getString("subTitle")
            // The `containsKey` check is needed because `getLong` returns 0 for a missing key;
            // without it, an absent id could not be told apart from an id of 0.
            emailId = if (args.containsKey("emailId")) args.getLong("emailId") else null
        }
        AccountStore.emails.firstOrNull()?.let {
            if (it.isNotEmpty()) {
                inputValue = TextFieldValue(it, selection = TextRange(it.length))
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                ResendEmailContent()
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun ResendEmailContent() {
        val focusRequester = remember { FocusRequester() }
        val keyboard = LocalSoftwareKeyboardController.current

        // Focus the input and show the keyboard shortly after the dialog opens
        LaunchedEffect(Unit) {
            // The effect starts after the first composition, so `focusRequester` is already
            // attached through the field's modifier when focus is requested. If no keyboard
            // controller is available, `show` is skipped.
            delay(400)
            focusRequester.requestFocus()
            keyboard?.show()
        }
        // A null title or subtitle is shown as empty text.
        val cardTitle = title ?: ""
        val cardSubTitle = subTitle ?: ""
        // Reading the state here subscribes this composition to input changes.
        val input = inputValue
        val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email)
        val textStyle = TextStyle(
            color = Black1,
            fontSize = getFpSp(17),
            lineHeight = getFpSp(24)
        )
        // Modifier order matters here. The first padding makes margins outside the border, and the
        // second padding insets the text inside the 56dp bordered box.
        val textFieldModifier = Modifier
            .padding(start = 24.dp, end = 24.dp)
            .fillMaxWidth()
            .height(56.dp)
            .border(
                1.dp, Black6,
                rounded8dp
            )
            .padding(horizontal = 10.dp, vertical = 15.dp)
            .focusRequester(focusRequester)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .background(White, rounded8dp)
        ) {
            ColumnSpacer(30.dp)
            Text(
                text = cardTitle,
                color = Black1,
                fontSize = getFpSp(17),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            ColumnSpacer(16.dp)
            Text(
                text = cardSubTitle,
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                color = Black6,
                fontSize = getFpSp(16),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            ColumnSpacer(16.dp)
            BasicTextField(
                value = input,
                onValueChange = { inputValue = it },
                readOnly = false,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                modifier = textFieldModifier,
                singleLine = false,
                decorationBox = { innerTextField ->
                    if (inputValue.text.isEmpty()) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                            innerTextField()
                            Text(
                                text = stringResource(id = R.string.edit_customer_phone),
                                modifier = Modifier,
                                color = Black3,
                                fontSize = getFpSp(17),
                                lineHeight = getFpSp(24)
                            )
                        }

                    } else {
                        innerTextField()
                    }
                }
            )


            ColumnSpacer(46.dp)
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons share this modifier. With weight 1f each, they split the row width
                // equally on either side of the divider.
                val textModifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                FPText(
                    text = stringResource(R.string.cancel),
                    modifier = textModifier.fpClickable(onClick = {
                        dismiss()
                    }),
                    color = Black3,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Medium,
                    textAlign = Alignment.Center
                )
                FPVerticalDivider()
                // The current text is sent exactly as typed; nothing in this dialog checks the
                // address format first.
                FPText(
                    text = "\u786e\u8ba4\u53d1\u9001",
                    modifier = textModifier.fpClickable(onClick = {
                        this@ResendEmailDialog.showLoading()
                        viewModel.resendEmail(
                            emailId.orZero(),
                            inputValue.text
                        ) { result, error ->
                            this@ResendEmailDialog.hideLoading()

                            // The toast call runs for both outcomes, passing whatever `error` the
                            // callback gave.
                            fpToast(error)
                            if (result) {
                                // Inserting at index 0 makes this address the one `onCreateView`
                                // prefills next time. The address is added even if the list
                                // already holds it.
                                AccountStore.emails.add(0, inputValue.text)
                                KeyboardUtils.hideSoftInput(
                                    ActivityUtils.getTopActivity()
                                )
                                // The keyboard is hidden through the top activity before
                                // `dismiss`, so it does not stay open over the screen below once
                                // the dialog is gone.
                                dismiss()
                            }
                        }
                    }),
                    color = Blue1,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Medium,
                    textAlign = Alignment.Center
                )
            }
        }
    }


    /**
     * Does nothing when the context is not a `FragmentActivity`, for example an application
     * context. The dialog is shown under the tag "resend_email".
     */
    fun showDialog(context: Context) {
        val fragmentActivity = context as? FragmentActivity
        fragmentActivity?.let {
            show(it.supportFragmentManager, "resend_email")
        }
    }

    companion object {
        /**
         * A null or empty title falls back to the default title text. A null subtitle stays null
         * and is shown as empty text. The values go into the fields and into the Bundle, and the
         * Bundle copy is what `onCreateView` reads back.
         */
        fun create(
            title: String? = "转发到其他邮箱", subTitle: String? = "该邮件已超限额，无法展示。您可将邮件转发至其他邮箱",
            emailId: Long?,
        ): ResendEmailDialog {
            return ResendEmailDialog().apply {
                this.title = if (title.isNullOrEmpty()) "转发到其他邮箱" else title
                this.subTitle = subTitle
                this.emailId = emailId
                arguments = Bundle().also { b ->
                    b.putString("title", this.title)
                    b.putString("subTitle", this.subTitle)
                    // The id is stored only when it is non-null, which matches the `containsKey`
                    // check that reads it back.
                    this.emailId?.let { b.putLong("emailId", it) }
                }
            }
        }

        /** 分享邮件：标题为业务类型 */
        fun create(bizType: String?, emailId: Long?): ResendEmailDialog = create(title = bizType, emailId = emailId)
    }
}
