package com.nortator.fapiaohezi;

/** Hilt 生成组件为首页提供的注入入口（见 AppComponent 的 injectMainActivity） */
public interface MainActivityInjector {
  void injectMainActivity(MainActivity activity);
}
