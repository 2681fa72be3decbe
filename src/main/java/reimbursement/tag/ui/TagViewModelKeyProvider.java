/*
 * Exposes the tag ViewModel's class name as a key, passed through NullChecks.checkProvided before
 * it is returned.
 */
package reimbursement.tag.ui;

import checks.NullChecks;
import provider.ValueFactory;

public final class TagViewModelKeyProvider implements ValueFactory {
    public static String getKey() {
        return NullChecks.checkProvided(ReimbursementTagViewModelName.getViewModelClassName());
    }
}
