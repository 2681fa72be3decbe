/*
 * App-wide component contract: ScanRecord casts its component to ApplicationInjector and calls
 * injectApplication, while the two entry-point methods expose the ActivityRetained builder and the
 * fragment getContext flag set by delegating to abstract getters.
 */
package app.fapiao.detail;

import com.nortator.fapiaohezi.FPMainApplication;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * 单例组件（Hilt 生成的 SingletonC）：由 {@link ScanRecord}（应用的 Hilt 基类）创建并持有；
 * Hilt 运行时经 EntryPoints 从应用取它来建 ActivityRetained 组件、读 Fragment getContext 开关。
 */
public abstract class SingletonComponentBase implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        ApplicationInjector {

    public abstract ActivityRetainedComponentBuilder activityRetainedBuilder();

    public abstract Set<Boolean> getFlags();

    /**
     * Implemented by the concrete component; ScanRecord.hiltInternalInject calls it once, behind
     * its injected guard.
     */
    @Override
    public abstract void injectApplication(FPMainApplication application);

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return activityRetainedBuilder();
    }

    /**
     * Returns whatever set getFlags supplies, unchanged; this class adds no default of its own.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return getFlags();
    }
}
