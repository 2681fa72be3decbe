/*
 * Adds getXxx/setXxx style functions to AppSettings. Each one reads or assigns exactly one
 * property, so debug code written in accessor style reaches the same stored values as direct
 * property access.
 */
package com.nortator.fapiaohezi.debug

import app.util2.AppSettings

// 调试页按 getXxx/setXxx 的写法读写 AppSettings

fun AppSettings.setDomainEnv(value: String) {
    domainEnv = value
}

fun AppSettings.setAlertDialogTimestamp(value: Long) {
    alertDialogTimestamp = value
}

/**
 * Each payment-match debug switch has its own getter and setter pair, and a pair touches only its
 * own property.
 */
fun AppSettings.getDebugPaymentMatchRelax(): Boolean = debugPaymentMatchRelax

fun AppSettings.setDebugPaymentMatchRelax(value: Boolean) {
    debugPaymentMatchRelax = value
}

fun AppSettings.getDebugPaymentMatchLatestTen(): Boolean = debugPaymentMatchLatestTen

fun AppSettings.setDebugPaymentMatchLatestTen(value: Boolean) {
    debugPaymentMatchLatestTen = value
}

fun AppSettings.getDebugPaymentMatchIgnoreDate(): Boolean = debugPaymentMatchIgnoreDate

fun AppSettings.setDebugPaymentMatchIgnoreDate(value: Boolean) {
    debugPaymentMatchIgnoreDate = value
}

fun AppSettings.getDebugPaymentMatchPassEmptyDate(): Boolean = debugPaymentMatchPassEmptyDate

fun AppSettings.setDebugPaymentMatchPassEmptyDate(value: Boolean) {
    debugPaymentMatchPassEmptyDate = value
}

/**
 * The last-skip setting is a String, unlike the Boolean match switches beside it.
 */
fun AppSettings.getDebugPaymentMatchLastSkip(): String = debugPaymentMatchLastSkip

fun AppSettings.setDebugPaymentMatchLastSkip(value: String) {
    debugPaymentMatchLastSkip = value
}
