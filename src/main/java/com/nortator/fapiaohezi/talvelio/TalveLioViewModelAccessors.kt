package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.text.input.TextFieldValue
import app.fapiao.detail.ImportTipType
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

// 以 Java 风格访问 TalveLioViewModel 属性（getX / setX）的调用者使用的访问函数

fun TalveLioViewModel.setPageMode(mode: PageMode) {
    pageMode = mode
}

fun TalveLioViewModel.setCompanySelected(selected: Boolean) {
    companySelected = selected
}

fun TalveLioViewModel.setCompanyName(value: TextFieldValue) {
    companyName = value
}

fun TalveLioViewModel.setCompanyTaxNo(value: TextFieldValue) {
    companyTaxNo = value
}

fun TalveLioViewModel.setFapiaoId(id: Long?) {
    fapiaoId = id
}

fun TalveLioViewModel.setImportMode(mode: ImportTipType) {
    importMode = mode
}

fun TalveLioViewModel.setSaving(value: Boolean) {
    saving = value
}

fun TalveLioViewModel.setPicUrl(url: String?) {
    picUrl = url
}

fun TalveLioViewModel.getFapiaoBean(): FapiaoBean? = fapiaoBean

fun TalveLioViewModel.getPicUrl(): String? = picUrl

fun TalveLioViewModel.getReceiptList(): MutableList<ReceiptBean> = receiptList
