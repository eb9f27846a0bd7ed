// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.config;

import java.util.function.Supplier;

/** Legends' client config values. */
public class LegendsClientConfig {
    /** Name of a SuitSkinType; the default is SUIT. */
    public static final Value<String> SKIN_TYPE = new Value<>("SUIT");

    public static class Value<T> implements Supplier<T> {
        private T value;
        public Value(T value) { this.value = value; }
        public T get() { return value; }
    }
}
