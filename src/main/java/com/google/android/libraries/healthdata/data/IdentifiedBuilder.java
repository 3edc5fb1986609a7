package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Base builder class for {@link IdentifiedData}.
 *
 * @param <T> Data Type Subclass.
 * @param <R> Identified Data Subclass.
 */
abstract class IdentifiedBuilder<B extends IdentifiedBuilder<B, T, R>,
        T extends DataType,
        R> {

    /**
     * Unlike DataBuilder, the data type is set through a setter and may still be null until build.
     */
    protected T dataType;
    protected String uid;

    public IdentifiedBuilder() {}

    /**
     * Sets the data type.
     *
     * @param dataType The Data Type associated with the sample
     */
    public B setDataType(T dataType) {
        this.dataType = dataType;
        return getThis();
    }

    /**
     * Sets UID for the sample object. Setting this will make the object read-only.
     */
    public B setUid(String uid) {
        // The UID can be set only once. The state check runs before the empty check.
        Preconditions.checkState(this.uid == null, "UID should be read only");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID can not be null or empty");
        this.uid = uid;
        return getThis();
    }

    /**
     * Builds the associated {@code IdentifiedData} subclass. Fails if the data type or the UID is
     * not set.
     */
    public R build() {
        // With neither value set, the DataType message is the one reported.
        Preconditions.checkState(dataType != null, "DataType must be set.");
        Preconditions.checkState(!Strings.isNullOrEmpty(uid), "UID must be set.");
        return getBuiltInstance();
    }

    public abstract B getThis();

    public abstract R getBuiltInstance();
}
