/*
 * Single-method callback that takes a task's result as an Object.
 */
package app.tasks;

// Receives the result of a ResultCallable on the handler's thread.
public interface ResultConsumer {
    void accept(Object result);
}
