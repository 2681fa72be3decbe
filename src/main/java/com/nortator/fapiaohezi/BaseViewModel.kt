package com.nortator.fapiaohezi

/** 各页面 ViewModel 的基类（即 JobCacheViewModel） */
typealias BaseViewModel = JobCacheViewModel
