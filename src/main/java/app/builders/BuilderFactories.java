/*
 * Wraps a context-backed ObjectBuilders so each primary config it builds first receives the given
 * age as its option.
 */
package app.builders;

import android.content.Context;

import config.PrimaryConfig;

public final class BuilderFactories {
    public static ObjectBuilders create(final Context context, int age) {
        return new ContextObjectBuilders(context) {
            @Override
            public PrimaryConfig buildPrimary(PrimaryConfig.Builder builder) {
                // -1 leaves the builder's own setting untouched
                if (age != -1) {
                    // Example: age 30 sets option 30 before the build runs.
                    builder.setOption(age);
                }
                return super.buildPrimary(builder);
            }
        };
    }
}
