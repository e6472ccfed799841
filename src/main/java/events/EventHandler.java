package events;

/**
 * Receives the events subscribed to through a DataCollector.
 */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
