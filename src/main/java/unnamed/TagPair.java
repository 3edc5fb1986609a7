/*
 * Immutable pair of a required non-null tag and a value that may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TagPair {
    public final String tag;
    public final String value;

    public TagPair(String tag, String value) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.value = value;
    }
}
