package classkey;

/**
 * Hilt 生成的 @Provides 返回值检查（即 {@link dagger.internal.Preconditions#checkNotNullFromProvides}）。
 */
public final class ClassKeys {
    private ClassKeys() {
    }

    public static <T> T keyOf(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
