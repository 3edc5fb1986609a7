package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;

/**
 * Base class for a paginated request builder.
 *
 * <p>This class supports setting an optional {@link DataOrigin}, an ordering and either a limit or
 * a page size with an optional page token. Limit and page size can't be used at the same time, and
 * a page token requires a page size.
 */
abstract class PagedRequestBuilder<B extends PagedRequestBuilder<B, T, S>, T extends DataType, S> {

    protected final T dataType;

    protected DataOrigin dataOrigin = DataOrigin.all();
    /**
     * 0 means unset. setLimit and setPageSize reject 0, so a nonzero value always means it was
     * set.
     */
    protected int limit;
    protected int pageSize;
    protected String  pageToken;
    @Ordering
    protected int ordering = 0;

    /**
     *
     * Creates a Paged Request Builder.
     *
     * @param dataType The Data Type associated with the objects.
     */
    public PagedRequestBuilder(DataType dataType) {
        // The cast is not checked at runtime because T is erased. A mismatch surfaces only where T
        // is used as its concrete type.
        this.dataType = (T) dataType;
    }

    /**
     * Sets the limit for the maximum number of retrieved objects. This limit can't be set
     * together with pageSize.
     *
     * @param limit The desired limit (has to be greater than 0).
     */
    public B setLimit(int limit) {
        // The argument check runs first, so 0 fails as an argument error even when pageSize is
        // already set.
        Preconditions.checkArgument(limit > 0, "limit must be grater than 0");
        // Neither limit nor pageSize can be cleared, so once one is set the other can never be set
        // on this builder.
        Preconditions.checkState(
                this.pageSize == 0, "pageSize and limit can't be used at the same time"
        );
        this.limit = limit;
        return getThis();
    }

    /**
     * Sets a request data origin.
     */
    public B setDataOrigin(DataOrigin dataOrigin) {
        this.dataOrigin = dataOrigin;
        return getThis();
    }

    /**
     * Sets a request ordering.
     */
    public B setOrdering(@Ordering int ordering) {
        this.ordering = ordering;
        return getThis();
    }

    /**
     * Sets a pageSize. This value can't be set together with limit.
     *
     * @param pageSize The desired pageSize (has to be greater than 0).
     */
    public B setPageSize(int pageSize) {
        Preconditions.checkArgument(pageSize > 0, "pageSize must be grater than 0");
        Preconditions.checkState(
                this.limit == 0,  "pageSize and limit can't be used at the same time"
        );
        this.pageSize = pageSize;
        return getThis();
    }

    /**
     * Sets the page token used to fetch the next page.
     */
    public B setPageToken(String  pageToken) {
        // null clears the token. An empty string still counts as a set token in build.
        this.pageToken = pageToken;
        return getThis();
    }

    /**
     * Builds the correspondent paged request. Fails if a token is set but no pageSize is set.
     */
    public S build() {
        if (this.pageToken != null) {
            // Fails for a token with pageSize 0. A pageSize without a token is allowed.
            Preconditions.checkState(
                    pageSize > 0,
                    "pageToken can be set if and only if pageSize is set");
        }
        return getBuiltInstance();
    }

    public abstract B getThis();

    public abstract S getBuiltInstance();
}
