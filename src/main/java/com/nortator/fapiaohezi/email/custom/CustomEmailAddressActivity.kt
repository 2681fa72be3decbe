/*
 * Hosts the custom email address content in an activity: onCreate asks the view model to load
 * system base data and the user's custom email, then sets Compose content with a Blue1 status bar
 * whose close action finishes the activity.
 */
package com.nortator.fapiaohezi.email.custom

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import email.BaseEmailActivity
import email.CustomEmailAddressDialogContent
import email.HostType
import ui.theme.Blue1

class CustomEmailAddressActivity : BaseEmailActivity() {

    /**
     * viewModels() scopes it to this activity, so it outlives configuration changes.
     */
    val viewModel: CustomEmailAddressViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 加载系统基础数据
        viewModel.loadSystemBaseData()
        viewModel.loadUserCustomEmail()

        setContent {
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(
                color = Blue1
            )
            CustomEmailAddressDialogContent(
                type = HostType.ACTIVITY,
                viewModel = viewModel,
                onClose = { finish() }
            )
        }
    }
}
