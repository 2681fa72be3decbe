package com.nortator.fapiaohezi.splash;

/** Hilt 生成组件为启动页提供的注入入口（见 AppComponent 的 injectSplashActivity） */
public interface SplashActivityInjector {
  void injectSplashActivity(SplashActivity activity);
}
