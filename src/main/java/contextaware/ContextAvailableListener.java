package contextaware;

/**
 * Activity 拿到 Context 时的回调（即 {@link androidx.activity.contextaware.OnContextAvailableListener}），
 * Hilt Activity 基类在这里完成注入。
 */
public interface ContextAvailableListener extends androidx.activity.contextaware.OnContextAvailableListener {
}
