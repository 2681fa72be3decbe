/*
 * Forwards to Hilt's Preconditions.checkState, which throws IllegalStateException with the
 * formatted message when the expression is false.
 */
package inject;

/**
 * Hilt 生成代码用的状态检查（即 {@link dagger.hilt.internal.Preconditions#checkState}）。
 */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression, String errorMessage, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, errorMessage, args);
    }
}
