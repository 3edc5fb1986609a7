package unnamed;

import java.net.Proxy;

/**
 * Maps each {@link Proxy.Type} ordinal to the case index used by switch statements.
 */
public abstract class ProxyTypeSwitchMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        // Types not listed, such as SOCKS, keep case index 0.
        int[] map = new int[Proxy.Type.values().length];
        map[Proxy.Type.DIRECT.ordinal()] = 1;
        map[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = map;
    }

}
