package inject;

/**
 * 持有 Hilt 组件的页面（Activity / Fragment）：{@link #generatedComponent()} 返回它的组件，
 * Hilt 运行时（EntryPoints、FragmentComponentManager）据此找到组件。
 */
public interface ComponentHolder extends dagger.hilt.internal.GeneratedComponentManager<Object> {
}
