package com.mivavan.explorer.util;

/**
 * Callback that takes one value of type T and returns a boolean result.
 */
public interface Consumable<T> {
    public boolean consume(T val);
}
