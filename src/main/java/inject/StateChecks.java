/*
 * Same forwarding as Checks: a false expression makes Hilt's checkState throw
 * IllegalStateException with the message formatted from args.
 */
package inject;

/**
 * Hilt Fragment 基类用的状态检查（即 {@link dagger.hilt.internal.Preconditions#checkState}）。
 */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean expression, String errorMessage, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, errorMessage, args);
    }
}
