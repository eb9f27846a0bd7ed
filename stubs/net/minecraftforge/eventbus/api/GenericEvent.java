// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event implements IGenericEvent<T> {
    private final Class<T> type;

    public GenericEvent(Class<T> type) { this.type = type; }
    public Type getGenericType() { return type; }
}
