/*
 * Works out which file, if any, a view or share intent handed in, stores it in AppConfig and sends
 * the user to MainActivity. If the activity is not the task root and its intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, it forwards at once, with the Uri under "received_uri", and
 * finishes before any UI is built. Otherwise it draws a full-screen splash and forwards in the
 * same way when AppSettings.protocolConfirmed is already true. The consent dialog appears while
 * the view model's showGuide is true; agreeing saves the flag, calls initModules and opens
 * MainActivity, while quitting only finishes.
 */
package com.nortator.fapiaohezi.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import base.BaseActivity
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.FPMainApplication
import com.nortator.fapiaohezi.MainActivity
import com.nortator.fapiaohezi.R
import app.util2.AppSettings
import app.util2.FPText
import app.util2.fpSp
import app.fapiao.detail.AppConfig
import valbevik.fpClickable
import splitties.init.appCtx
import navigation.AppNavigator
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Divider1
import ui.theme.Rounded8dp
import ui.theme.White
import app.dialog.FPHorizontalDivider

class SplashActivity : SplashActivityBase() {
    /**
     * Holds showGuide, the state read by the content block and changed by the dialog's dismiss
     * handler and agree button.
     */
    private val viewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the status and navigation bars, so the cropped background image
        // fills the whole screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The Uri comes from the intent data first, as with ACTION_VIEW, and otherwise from
        // EXTRA_STREAM, as with ACTION_SEND; a stream extra that is not a Uri leaves it null.
        var receiveUri = intent.data
        if (receiveUri == null) {
            val stream = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
            receiveUri = if (stream is Uri) stream else null
        }

        // 保存选中的文件
        if (receiveUri != null) {
            // Saved before any branch, so whichever path reaches MainActivity, AppConfig already
            // holds the converted file.
            AppConfig.setSelectedFile(UriUtils.uri2File(receiveUri))
            Log.d("bruce_import", "UriUtils.uri2File(receiveUri): ${AppConfig.getSelectedFile()}")
        }

        Log.d(
            "bruce_import",
            "SplashActivity receiveUri: $receiveUri, isTaskRoot: $isTaskRoot, intent.action: " +
                "${intent.action}, intent.type: ${intent.type}"
        )

        // 显示主Activity
        if (!isTaskRoot && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // These nested checks only log a PDF share; they do not change which way the activity
            // goes.
            if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_VIEW) {
                if (intent.type == "application/pdf") {
                    Log.d(
                        "bruce_import",
                        "onCreate share pdf: ${intent.extras}, receiveUri: $receiveUri"
                    )
                }
            }

            // Reached when an existing task was brought forward rather than started fresh, so the
            // splash and consent steps are skipped.
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("received_uri", receiveUri)
            startActivity(mainIntent)
            // finish plus return keeps setContent and the later consent check from running for
            // this instance.
            finish()
            return
        }

        setContent {
            // Both calls switch the bar icons to light, to suit the dark splash image.
            rememberSystemUiController().statusBarDarkContentEnabled = false
            rememberSystemUiController().navigationBarDarkContentEnabled = false
            Box(Modifier.fillMaxSize()) {
                Image(
                    painterResource(id = R.drawable.icon_splash_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Image(
                    painterResource(id = R.drawable.icon_splash_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 40.dp)
                )
                Image(
                    painterResource(id = R.drawable.icon_splash_slogan),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 80.dp)
                )
                // The dialog is only part of the composition while showGuide is true, so setting
                // it false removes it on the next recomposition.
                if (viewModel.showGuide) {
                    AppGuideDialog()
                }
            }
        }

        // 已经同意协议后进入App
        if (AppSettings.protocolConfirmed) {
            // Runs after setContent, so with consent already given the splash is set up and then
            // closed at once as MainActivity starts.
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("received_uri", receiveUri)
            startActivity(mainIntent)
            finish()
        }
    }

    @Composable
    fun AppGuideDialog() {
        // Back presses and taps outside are both disabled, so only the quit and agree buttons can
        // end this dialog.
        Dialog(
            onDismissRequest = {
                viewModel.showGuide = false
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .background(color = White, shape = Rounded8dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(id = R.drawable.icon_app_logo),
                    contentDescription = "launcher",
                    modifier = Modifier
                        .padding(top = 48.dp)
                        .size(100.dp)
                )
                Text(
                    text = stringResource(id = R.string.protocol_confirm_title),
                    color = Black1,
                    fontSize = 20.fpSp
                )

                // These tag strings match TAG_USER_AGREEMENT and TAG_PRIVACY_PROTOCOL in the
                // companion object.
                val scopeTag = "tag_user_agreement"
                val privacyTag = "tag_privacy_protocol"
                val tipsSpan = AnnotatedString.Builder().let {
                    val userAgreement = appCtx.resources.getString(
                        R.string.protocol_confirm_agreement
                    )
                    val privacy = appCtx.resources.getString(
                        R.string.protocol_confirm_secrecy
                    )
                    val confirmTips = appCtx.resources.getString(
                        R.string.protocol_confirm_tips
                    )
                    // The tips text must contain both phrases. indexOf returns -1 when one is
                    // missing, and the span offsets are then wrong. For example, an agreement
                    // phrase of 6 characters found at index 10 gives the range 10 to 16.
                    val agreementStart = confirmTips.indexOf(userAgreement)
                    val agreementEnd = agreementStart + userAgreement.length
                    val privacyStart = confirmTips.indexOf(privacy)
                    val privacyEnd = privacyStart + privacy.length
                    it.append(confirmTips)
                    it.addStyle(
                        style = SpanStyle(color = Blue1),
                        start = agreementStart,
                        end = agreementEnd
                    )
                    // The annotation's value is the phrase itself, which the click handler later
                    // passes on as the third argument to openCommonWebView.
                    it.addStringAnnotation(
                        tag = scopeTag,
                        annotation = appCtx.resources.getString(
                            R.string.protocol_confirm_agreement
                        ),
                        start = agreementStart,
                        end = agreementEnd
                    )
                    it.addStyle(
                        style = SpanStyle(color = Blue1),
                        start = privacyStart,
                        end = privacyEnd
                    )
                    it.addStringAnnotation(
                        tag = privacyTag,
                        annotation = appCtx.resources.getString(
                            R.string.protocol_confirm_secrecy
                        ),
                        start = privacyStart,
                        end = privacyEnd
                    )
                    it.toAnnotatedString()
                }
                // The handler receives the character offset that was tapped. Only a tap inside one
                // of the two annotated ranges opens anything; taps elsewhere in the text do
                // nothing.
                ClickableText(
                    text = tipsSpan,
                    style = TextStyle(
                        color = Black2,
                        fontSize = 16.fpSp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 24.dp)
                ) { offset ->
                    tipsSpan.getStringAnnotations(scopeTag, offset, offset).firstOrNull()?.let {
                        // With the agreement range 10 to 16, a tap at offset 12 matches this tag
                        // and opens the agreement page.
                        AppNavigator.openCommonWebView(
                            this@SplashActivity,
                            "https://docs.example/s/user-agreement",
                            it.item
                        )
                    }
                    // Checked on its own after the agreement lookup, with the same zero-width
                    // query at the tapped offset.
                    tipsSpan.getStringAnnotations(privacyTag, offset, offset).firstOrNull()?.let {
                        AppNavigator.openCommonWebView(
                            this@SplashActivity,
                            "https://docs.example/s/privacy-policy",
                            it.item
                        )
                    }
                }

                FPHorizontalDivider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    FPText(
                        text = stringResource(id = R.string.protocol_confirm_quit),
                        color = Black3,
                        fontSize = 17.fpSp,
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable {
                                // Closes the activity without saving consent, so protocolConfirmed
                                // stays false and the dialog can appear again on the next launch.
                                finish()
                            }
                    )
                    // A 1dp divider between the two buttons, each of which takes half of the row
                    // through weight(1f).
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .background(color = Divider1),
                    )
                    FPText(
                        text = stringResource(id = R.string.protocol_confirm_agree),
                        color = Blue1,
                        fontSize = 17.fpSp,
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable {
                                // Hides the dialog first, then saves consent so that later
                                // launches pass the protocolConfirmed check in onCreate and skip
                                // this dialog.
                                viewModel.showGuide = false
                                AppSettings.protocolConfirmed = true
                                // Module setup runs here at the moment of consent. On later
                                // launches this code path is not reached, because the activity
                                // forwards before the dialog is needed.
                                FPMainApplication.app.initModules()
                                // This intent carries no extras; a file chosen earlier stays
                                // reachable through AppConfig.
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                finish()
                            }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Same values as the local tag strings used when building and querying the clickable
         * consent text.
         */
        const val TAG_USER_AGREEMENT = "tag_user_agreement"
        const val TAG_PRIVACY_PROTOCOL = "tag_privacy_protocol"
    }
}
