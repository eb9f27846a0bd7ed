// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Subclassed anonymously: new CapabilityToken<IFoo>(){}; the type argument names the capability.
public abstract class CapabilityToken<T> {
    String getType() {
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return t instanceof ParameterizedType p ? p.getRawType().getTypeName() : t.getTypeName();
    }
}
