// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

// Dispatches by event class (and generic type for IGenericEvent), by priority, honouring cancel.
public class EventBus implements IEventBus {
    private record L(Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Object owner, Consumer<Event> call) {}

    private final List<L> listeners = new ArrayList<>();
    private final Map<Class<?>, L[]> cache = new HashMap<>();

    private synchronized void add(L l) { listeners.add(l); cache.clear(); }

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its listeners twice here; Forge ignores a target
        // that is already registered.
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            Class<?> type = m.getParameterTypes()[0];
            Type generic = null;
            if (IGenericEvent.class.isAssignableFrom(type) && m.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                Type a = p.getActualTypeArguments()[0];
                generic = a instanceof ParameterizedType pa ? pa.getRawType() : a instanceof Class<?> ? a : null;
            }
            m.setAccessible(true);
            Object self = statics ? null : target;
            add(new L(type, generic, sub.priority(), sub.receiveCanceled(), target, e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException ex) {
                    // The listener's own exception reaches the poster unwrapped; Forge first
                    // passes it to the bus's exception handler, which logs it, and then rethrows.
                    throw EventBus.<RuntimeException>sneaky(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, resolve(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new L(eventType, null, priority, receiveCanceled, consumer, (Consumer<Event>) consumer));
    }

    // The listener's event type, read from the lambda or method reference by typetools (net.jodah:typetools).
    @SuppressWarnings("unchecked")
    private static <T> Class<T> resolve(Consumer<?> consumer) {
        try {
            Class<?> resolver = Class.forName("net.jodah.typetools.TypeResolver");
            Object t = resolver.getMethod("resolveRawArgument", Class.class, Class.class).invoke(null, Consumer.class, consumer.getClass());
            if (t instanceof Class<?> c && Event.class.isAssignableFrom(c)) return (Class<T>) c;
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
        throw new IllegalStateException("Cannot tell the event type of listener " + consumer + " (needs net.jodah:typetools)");
    }

    private synchronized L[] listenersFor(Class<?> eventClass) {
        return cache.computeIfAbsent(eventClass, c -> listeners.stream().filter(l -> l.type.isAssignableFrom(c))
                .sorted(Comparator.comparing(L::priority)).toArray(L[]::new));
    }

    @Override
    public boolean post(Event event) {
        Type generic = event instanceof IGenericEvent<?> g ? g.getGenericType() : null;
        for (L l : listenersFor(event.getClass())) {
            if (l.generic != null && l.generic != generic) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            l.call.accept(event);
        }
        return event.isCanceled();
    }
}
