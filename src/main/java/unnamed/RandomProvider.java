package unnamed;

import java.util.Random;

/**
 * Returns the Random from its RandomThreadLocal field, and throws if that holder gives null
 * instead of a Random.
 */
public final class RandomProvider extends RandomSupplierBase {
    public final RandomThreadLocal threadLocalRandom = new RandomThreadLocal(0);

    @Override // unnamed.RandomSupplierBase
    public final Random getRandom() {
        Object obj = this.threadLocalRandom.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
