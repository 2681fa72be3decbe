package inject;

/**
 * 持有 Hilt 组件的 Fragment：{@link #generatedComponent()} 返回它的 FragmentComponent。
 */
public interface ComponentOwner extends dagger.hilt.internal.GeneratedComponentManager<Object> {
}
