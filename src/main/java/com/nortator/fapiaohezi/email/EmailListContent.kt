package com.nortator.fapiaohezi.email

import androidx.compose.foundation.lazy.LazyListScope

class EmailListContent(
    private val activity: ReceiveEmailActivity
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        return buildEmailList(lazyColumn)
    }

    fun buildEmailList(
        lazyColumn: LazyListScope
    ) {
        // Address header as a single item
        lazyColumn.item(
            null,
            null,
            EmailAddressItem(activity)
        )
        val emailList = activity.viewModel.emailList
        lazyColumn.items(
            emailList.size,
            null,
            ItemGetter(emailList),
            EmailItemsContent(
                emailList,
                activity
            )
        )
    }
}
