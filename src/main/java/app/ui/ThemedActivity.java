/*
 * Activity base whose getToolbar always returns null, so callers must handle a missing toolbar.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toolbar;

/**
 * Base of the app's own screens. They draw their own header, so there is no toolbar.
 */
public class ThemedActivity extends Activity {
    public Toolbar getToolbar() {
        return null;
    }
}
