/*
 * Both methods forward to UnsafeCasts.unsafeCast, an unchecked cast whose target type is inferred
 * at the call site.
 */
package inject;

/**
 * Hilt 生成代码用的类型转换（即 {@link dagger.hilt.internal.UnsafeCasts}）。
 */
public final class Casts {
    private Casts() {
    }

    public static <T> T cast(Object obj) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(obj);
    }

    public static <T> T unsafeCast(Object obj) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(obj);
    }
}
