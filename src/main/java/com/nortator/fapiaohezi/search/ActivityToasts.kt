package com.nortator.fapiaohezi.search

import android.app.Activity
import app.dialog.fpToast

/** 页面上的提示（吐司） */
fun Activity.showToast(msg: CharSequence?) = fpToast(msg)
