/*
 * Exposes ApiResult's Success data, Error code and msg, and Failure msg through getXxx functions.
 */
package com.nortator.fapiaohezi.setting

import app.network.ApiResult

// 接口结果按 getXxx 的写法读取

fun <T> ApiResult.Success<T>.getData(): T? = data

fun <T> ApiResult.Error<T>.getCode(): Int = code

fun <T> ApiResult.Error<T>.getMsg(): String = msg

fun <T> ApiResult.Failure<T>.getMsg(): String = msg
