/*
 * Contract for a menu item that can collapse its expanded action view.
 */
package app.menu;

// A toolbar menu item whose action view can be collapsed.
public interface ToolbarMenuItem {
    boolean collapseActionView();
}
