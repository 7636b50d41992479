/*
 * API 31 edge-effect calls: reading the current stretch distance and pulling by a distance.
 */
package app.platform;

import android.widget.EdgeEffect;

public final class EdgeEffectApi31 {
    public static float getDistance(EdgeEffect e) {
        return e.getDistance();
    }

    public static float onPull(EdgeEffect e, float deltaDistance, float displacement) {
        // Returns the part of deltaDistance that the effect consumed.
        return e.onPullDistance(deltaDistance, displacement);
    }
}
