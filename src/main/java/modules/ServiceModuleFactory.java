/*
 * Dagger factory: get() and the static provideService call the module's provideService and pass
 * the result through checkNotNullFromProvides, which rejects a null result.
 */
package modules;

import app.network.FapiaoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * {@link ServiceModule#provideService()} 的工厂（Dagger 为 @Provides 方法生成的形式）。
 */
public final class ServiceModuleFactory implements Factory<FapiaoService> {
    private final ServiceModule module;

    public ServiceModuleFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public FapiaoService get() {
        return provideService(module);
    }

    /**
     * Static creator, equivalent to calling the constructor with the same module.
     */
    public static ServiceModuleFactory create(ServiceModule module) {
        return new ServiceModuleFactory(module);
    }

    public static FapiaoService provideService(ServiceModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideService());
    }
}
