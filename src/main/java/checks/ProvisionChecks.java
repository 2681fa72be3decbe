/*
 * Static holder for one helper that returns a non-null reference unchanged through Dagger's
 * provides check; the private constructor blocks instances.
 */
package checks;

/**
 * Hilt 生成的 @Provides 返回值检查（即 {@link dagger.internal.Preconditions#checkNotNullFromProvides}）。
 */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    public static <T> T checkNotNull(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
