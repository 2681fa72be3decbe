/*
 * Default builders that just call build() on each config builder; subclasses override a method to
 * adjust a builder before building.
 */
package app.builders;

import config.PrimaryConfig;
import config.SecondaryConfig;
import config.TertiaryConfig;

public class ObjectBuilders {
    public PrimaryConfig buildPrimary(PrimaryConfig.Builder builder) {
        return builder.build();
    }

    public SecondaryConfig buildSecondary(SecondaryConfig.Builder builder) {
        return builder.build();
    }

    public TertiaryConfig buildTertiary(TertiaryConfig.Builder builder) {
        return builder.build();
    }
}
