/*
 * Stand-in for RxCache's EvictDynamicKey (not served by any registry here): when true, the entry
 * of the call's DynamicKey is dropped before the call, so the loader runs.
 */
package io.rx_cache2;

public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
