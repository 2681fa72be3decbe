/*
 * Abstract activity-retained Hilt component: its two entry-point overrides let
 * ActivityComponentManager obtain the activity component builder and let Hilt's retained-component
 * manager obtain the ActivityRetainedLifecycle, each by passing straight to an abstract method
 * that a concrete subclass supplies.
 */
package app.fapiao.detail;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * ActivityRetained 组件（Hilt 生成的 ActivityRetainedC）：跨配置变更保留，ActivityRetainedComponentManager
 * 把它存在 Activity 的 ViewModelStore 里；由它建 Activity 组件，ViewModel 组件也挂在它下面。
 */
public abstract class ActivityRetainedBase implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * Returns the ActivityRetainedLifecycle that getActivityRetainedLifecycle passes on unchanged.
     */
    public abstract ActivityRetainedLifecycle getComponent();

    public abstract ActivityComponentBuilder activityCBuilder();

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return activityCBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return getComponent();
    }
}
