/*
 * Enum range check handed to the protobuf runtime. isInRange returns true only for 0, 1, 2 and 3,
 * so 4 or -1 yields false.
 */
package vision.text.proto;

import com.google.protobuf.Internal;

public final class TextFeatureVerifier implements Internal.EnumVerifier {
    /**
     * One shared stateless instance that TextFeature's schema array refers to.
     */
    public static final Internal.EnumVerifier VERIFIER = new TextFeatureVerifier();

    @Override
    public final boolean isInRange(int i) {
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            return false;
        }
        return true;
    }
}
