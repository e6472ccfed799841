package events;

import java.util.concurrent.Executor;

/**
 * Source of app-wide events that components subscribe to by payload type.
 */
public interface DataCollector {

    /** Delivers each later event of the given payload type to the handler on the executor. */
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
