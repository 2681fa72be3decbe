/*
 * Shows a screen where the user chooses which of three addresses is displayed: the system address,
 * an alias or a custom address. onCreate asks the view model to load system data and the user's
 * custom email, then hands rendering to Compose. Content reads every address and the current
 * display type from the view model on each composition. It draws the chosen address over a holder
 * image and builds three EmailOptionCard rows, and each row reports a tap back through
 * viewModel.updateDisplayEmail. EmailOptionCard wraps a Material Card, adds a border when selected
 * and passes click handling and the inner layout to helper objects.
 */
package com.nortator.fapiaohezi.email

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelLazy

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.R

import base.BaseActivity
import data.UserState
import dialog.EmailAliasDialog
import model.ApplyStatus
import model.DisplayEmailType
import theme.AccentColor
import theme.BackgroundColor
import theme.CardShape
import theme.EmailTextColor
import theme.HighlightColor
import util.scaledTextSize
import widget.AppTopBar

class CustomEmailAddressActivity : BaseActivity() {

    /**
     * ViewModelLazy creates the view model on first access, which happens in onCreate, and returns
     * the same instance after that; it is built from the activity's store, factory and creation
     * extras.
     */
    internal val viewModel: CustomEmailAddressViewModel by ViewModelLazy(
        CustomEmailAddressViewModel::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both loads start before setContent, so the first composition reads the view model after
        // they were requested; they run again on every onCreate, including recreation.
        viewModel.loadSystemBaseData()
        viewModel.loadUserCustomEmail()

        setContent {
            // Runs inside the composition, so the status bar colour is applied again whenever this
            // block recomposes.
            rememberSystemUiController().setStatusBarColor(AccentColor)
            Content()
        }
    }

    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTopBar(
                titleStr = stringResource(2131820769),
                onBackClick = { finish() }
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundColor)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val fapiaoEmail = viewModel.fapiaoEmail()
                val fapiaoAliasEmail = viewModel.fapiaoAliasEmail()
                val customEmail = viewModel.customEmail()
                val customEmailApply = viewModel.customEmailApply()
                val customEmailApplyEmail = customEmailApply?.email
                // isNullOrEmpty treats null and an empty string alike, so either one counts as
                // having no alias or custom address.
                val aliasHas = !viewModel.fapiaoAliasEmail().isNullOrEmpty()
                val customEmailHas = !viewModel.customEmail().isNullOrEmpty()
                val curDisplayEmail = viewModel.displayEmail()

                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Falls back to the system address whenever the chosen type has no address,
                    // e.g. type CUSTOM with customEmail "" shows fapiaoEmail; any type that
                    // matches neither branch also ends there.
                    val curEmail = if (curDisplayEmail == DisplayEmailType.ALIAS.type && aliasHas) {
                        fapiaoAliasEmail
                    } else if (curDisplayEmail == DisplayEmailType.CUSTOM.type && customEmailHas) {
                        customEmail
                    } else {
                        fapiaoEmail
                    }

                    // Subtracting 20dp matches the 10dp padding on each side of the inner Column.
                    // Example: a 390dp screen gives curWidth 370 and ratio 1.0, so the text sits
                    // at (64, 110), is 119 wide with size 8.5; a 760dp screen gives ratio 2.0, so
                    // (128, 220), width 238, size 17.
                    val curWidth = (LocalConfiguration.current.screenWidthDp - 20).dp
                    // The address is placed on the holder image relative to a 370dp reference width
                    val ratio = curWidth.value / 370

                    Box(modifier = Modifier.fillMaxWidth()) {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth(),
                            painter = painterResource(R.drawable.ic_email_holder),
                            contentDescription = null,
                            contentScale = ContentScale.FillBounds
                        )
                        // Limited to one line with an ellipsis so a long address stays inside its
                        // slot on the image; a null address shows as empty text.
                        Text(
                            modifier = Modifier
                                .offset(x = ratio.dp * 64, y = ratio.dp * 110)
                                .width(ratio.dp * 119),
                            text = curEmail ?: "",
                            color = EmailTextColor,
                            fontSize = scaledTextSize(ratio * 8.5),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // Selection compares only the stored type. So when ALIAS or CUSTOM is stored
                    // but that address is empty, the image shows the system address while this
                    // card stays unselected.
                    EmailOptionCard(
                        title = stringResource(2131820788),
                        desc = fapiaoEmail ?: "",
                        selected = curDisplayEmail == DisplayEmailType.SYSTEM.type,
                        onClick = {
                            viewModel.updateDisplayEmail(DisplayEmailType.SYSTEM.type)
                        }
                    )
                    // stringResource is composable, so these strings are read here and captured by
                    // the click lambda and the content builder, which cannot call it themselves.
                    val aliasTitle = stringResource(2131820733)
                    val aliasDesc = stringResource(2131820731)
                    val aliasHint = stringResource(2131820732)
                    // A tap shows EmailAliasDialog only while the email feature is disabled, yet
                    // always stores ALIAS as the display type; the red point appears only while
                    // the feature is enabled.
                    EmailOptionCard(
                        title = stringResource(2131820736),
                        desc = stringResource(if (aliasHas) 2131820734 else 2131820735),
                        selected = curDisplayEmail == DisplayEmailType.ALIAS.type,
                        onClick = {
                            if (!UserState.isEmailFeatureEnabled()) {
                                EmailAliasDialog.newInstance(aliasTitle, aliasDesc, aliasHint)
                                    .show(this@CustomEmailAddressActivity)
                            }
                            viewModel.updateDisplayEmail(DisplayEmailType.ALIAS.type)
                        },
                        canClick = true,
                        showRightRedPoint = UserState.isEmailFeatureEnabled(),
                        content = EmailOptionCardContent(
                            aliasHas,
                            this@CustomEmailAddressActivity,
                            fapiaoAliasEmail,
                            aliasTitle,
                            aliasDesc,
                            aliasHint
                        )
                    )

                    // A null apply or any status other than APPLIED selects the second right-side
                    // string.
                    val currentApply = viewModel.customEmailApply()
                    EmailOptionCard(
                        title = if (!customEmailHas) stringResource(2131820778) else customEmail!!,
                        desc = stringResource(2131820775),
                        selected = curDisplayEmail == DisplayEmailType.CUSTOM.type,
                        onClick = {
                            viewModel.updateDisplayEmail(DisplayEmailType.CUSTOM.type)
                        },
                        canClick = true,
                        showRightRedPoint = UserState.isEmailFeatureEnabled(),
                        rightContent = if (currentApply != null && currentApply.status == ApplyStatus.APPLIED.status) {
                            stringResource(2131820740)
                        } else {
                            stringResource(2131820739)
                        },
                        content = StatusContent(currentApply, customEmailApplyEmail, this@CustomEmailAddressActivity)
                    )
                }
            }
        }
    }

    /**
     * The Card overload that takes onClick is marked experimental in Material, hence the opt-in.
     * The default rightContent is resolved in the caller's composition, which is allowed because
     * stringResource is composable.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun EmailOptionCard(
        title: String,
        desc: String,
        selected: Boolean = false,
        onClick: ((Boolean) -> Unit)? = null,
        canClick: Boolean = false,
        showRightRedPoint: Boolean = false,
        rightContent: String = stringResource(2131820739),
        content: (@Composable BoxScope.() -> Unit)? = null
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            shape = CardShape,
            border = if(selected){
                BorderStroke(
                    1.dp,
                    if(!canClick) AccentColor
                    else HighlightColor
                )
            }else{
                null
            },
            onClick = remember(onClick, selected) { ToggleCallback(onClick, selected) },
            content = OptionCardContent(desc, selected, content, canClick, title, rightContent, showRightRedPoint)
        )
    }
}
