/*
 * Sends a pull with its touch displacement to an EdgeEffect, using the API 21 overload.
 */
package app.platform;

import android.widget.EdgeEffect;

public final class EdgeEffectApi21 {
    public static void onPull(EdgeEffect e, float deltaDistance, float displacement) {
        e.onPull(deltaDistance, displacement);
    }
}
