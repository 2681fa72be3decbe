package com.nortator.fapiaohezi.webview;

/** Hilt 生成组件为网页容器提供的注入入口（见 AppComponent 的 injectCommonWebViewActivity） */
public interface CommonWebViewActivityInjector {
  void injectCommonWebViewActivity(CommonWebViewActivity activity);
}
