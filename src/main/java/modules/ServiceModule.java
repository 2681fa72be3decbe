/*
 * provideService returns whatever FapiaoService.Companion.createService returns each time it is
 * called.
 */
package modules;

import app.network.FapiaoService;

/**
 * 单例组件的网络模块：提供整个应用共用的 {@link FapiaoService}。
 */
public final class ServiceModule {

    public FapiaoService provideService() {
        return FapiaoService.Companion.createService();
    }
}
