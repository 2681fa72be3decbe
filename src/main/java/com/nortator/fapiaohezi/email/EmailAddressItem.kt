package com.nortator.fapiaohezi.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import ui.VerticalSpacer

// Header item of the email list: the receiving address followed by a gap
class EmailAddressItem(private val activity: ReceiveEmailActivity) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val response = activity.viewModel.firstResponse
        activity.EmailAddress(response?.display_email)
        VerticalSpacer(10.dp)
    }
}
