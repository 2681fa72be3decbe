/*
 * Fills a lazy column with one address header item followed by one item per entry of the view
 * model's emailList, each item drawn by EmailItemsContent.
 */
package com.nortator.fapiaohezi.email

import g1.c_2

import q0.c0_2

class EmailListContent(
    private val activity: ReceiveEmailActivity
) : (c0_2) -> Unit {
    override fun invoke(lazyColumn: c0_2) {
        return buildEmailList(lazyColumn)
    }

    fun buildEmailList(
        lazyColumn: c0_2
    ) {
        // Address header as a single item
        c0_2.a(
            lazyColumn,
            null,
            null,
            c_2.c(
                540228706,
                true,
                EmailAddressItem(activity)
            ),
            3,
            null
        )
        // The list is read once here, and its size, ItemGetter and EmailItemsContent all receive
        // this same reference.
        val emailList = activity.viewModel.emailList
        lazyColumn.f(
            emailList.size,
            null,
            ItemGetter(emailList),
            c_2.c(
                -1091073711,
                true,
                EmailItemsContent(
                    emailList,
                    activity
                )
            )
        )
    }
}
