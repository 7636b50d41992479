/*
 * A task that produces one result and may throw any exception.
 */
package app.tasks;

// A task run by ActionRunnable; its result goes to a ResultConsumer.
public interface ResultCallable {
    Object call() throws Exception;
}
