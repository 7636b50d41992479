/*
 * Static no-op: calling dispatchToListener has no effect.
 */
package app.log;

public final class KeyListenerSupport {
    // Nothing in this app registers unhandled-key listeners, so there is no listener to call.
    public static void dispatchToListener() {
    }
}
