/*
 * An enum verifier that accepts every integer, because isInRange returns true for any value.
 */
package vision.text.proto;

import com.google.protobuf.Internal;

public final class DetectorMode implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier DEFAULT = new DetectorMode();

    @Override
    public final boolean isInRange(int i) {
        return true;
    }
}
