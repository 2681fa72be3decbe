// Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK), see PushAgent.kt.
package com.umeng.message

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(errCode: String, errDesc: String)
}
