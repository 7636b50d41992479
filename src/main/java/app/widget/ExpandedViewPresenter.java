/*
 * Mutable single-field holder with no logic; readers must allow for null.
 */
package app.widget;

import app.menu.ToolbarMenuItem;

// Holds the toolbar menu item whose action view is expanded (null when none).
public final class ExpandedViewPresenter {
    public ToolbarMenuItem expandedItem;
}
