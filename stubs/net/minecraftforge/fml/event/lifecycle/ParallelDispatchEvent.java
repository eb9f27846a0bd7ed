// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;

// Work enqueued here runs when the loader calls runEnqueuedWork() after the event, in order.
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        return enqueueWork(() -> { runnable.run(); return null; });
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> supplier) {
        CompletableFuture<T> future = new CompletableFuture<>();
        work.add(() -> future.complete(supplier.get()));
        return future;
    }

    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) work.get(i).run();
        work.clear();
    }
}
