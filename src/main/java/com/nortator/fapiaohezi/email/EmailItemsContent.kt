package com.nortator.fapiaohezi.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.network.response.EmailBean

import ui.Sizes

class EmailItemsContent(
    private val list: List<EmailBean>,
    private val activity: ReceiveEmailActivity
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        val item = list[index]
        activity.EmailCard(item)
        // No spacer after the last item
        if (index != activity.viewModel.emailList.lastIndex) {
            Sizes.verticalSpacer(
                10.dp
            )
        }
    }
}
