/*
 * Builds a converter for one declared type from a chain, layering at most one byte conversion and
 * one outer wrapper chosen by its flags.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeAdapterChain implements Adapter {
    public final Type type;
    public final boolean lenient;
    public final boolean strict;
    public final boolean repeatable;
    public final boolean nullSafe;
    public final boolean ignoreEmpty;
    public final boolean buffered;

    public TypeAdapterChain(Type type, boolean lenient, boolean strict, boolean repeatable, boolean nullSafe, boolean ignoreEmpty, boolean buffered) {
        this.type = type;
        this.lenient = lenient;
        this.strict = strict;
        this.repeatable = repeatable;
        this.nullSafe = nullSafe;
        this.ignoreEmpty = ignoreEmpty;
        this.buffered = buffered;
    }

    @Override
    public final Type getType() {
        return this.type;
    }

    @Override
    public final Object create(Chain chain) {
        Converter iterable = new BaseConverter(chain);
        // lenient wins over strict: lenient wraps with ByteConverter mode 1, strict alone uses
        // mode 0, and neither leaves the base converter bare.
        if (this.lenient) {
            iterable = new ByteConverter(1, iterable);
        } else if (this.strict) {
            iterable = new ByteConverter(0, iterable);
        }
        // The outer wrapper comes from the first true flag among repeatable, nullSafe, ignoreEmpty
        // and buffered, and later flags are ignored, so repeatable with buffered yields only the
        // retry wrapper; with none set the converter itself is returned.
        if (this.repeatable) {
            return new RetryWrapper(new Wrapper(2, iterable), 2);
        }
        if (this.nullSafe) {
            return new CallWrapper(iterable, 2, null);
        }
        if (this.ignoreEmpty) {
            return new CacheWrapper(iterable);
        }
        if (this.buffered) {
            return new SequenceWrapper(5, iterable);
        }
        return iterable;
    }
}
