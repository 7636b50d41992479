/*
 * Platform toolbar subclass that only adds the public expandedPresenter field, which starts null
 * and is set and read by other code.
 */
package androidx.appcompat.widget;

import android.content.Context;

import app.widget.ExpandedViewPresenter;

// A toolbar whose expandedPresenter presents the menu item expanded into an action view, if any.
public class Toolbar extends android.widget.Toolbar {
    public ExpandedViewPresenter expandedPresenter;

    public Toolbar(Context context) {
        super(context);
    }
}
