package com.nortator.fapiaohezi.network.response

// 附件分类的布局：与自由排版的布局一样，是原样保存的 JSON 对象
typealias CategoryLayoutBean = ComposeLayoutBean
