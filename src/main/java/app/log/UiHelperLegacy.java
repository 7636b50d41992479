/*
 * Gives every abstract hook of UiHelper a do-nothing body and stores the window that the API-level
 * subclasses act on.
 */
package app.log;

import android.content.Intent;
import android.text.InputFilter;
import android.view.Window;

import app.future.ResolvableTask;
import app.future.TaskListener;
import app.future.TaskWaiter;

// Below API 23 the bar icon colours cannot be changed: the hooks stay no-ops. The newer helpers
// extend this one for its plain bodies of the abstract methods.
public class UiHelperLegacy extends UiHelper {
    /**
     * Set once at construction; the subclasses read it to reach the decor view or the insets
     * controller.
     */
    public final Window window;

    public UiHelperLegacy(Window window) {
        this.window = window;
    }

    @Override
    public InputFilter[] applyInputFilters(InputFilter[] filters) {
        // The filter array is returned as passed, unchanged.
        return filters;
    }

    @Override
    public void onFailure(Throwable throwable) {}

    @Override
    public void onLoaded(androidx.emoji2.text.SortChipGroup repository) {}

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // Never parses a result: always returns null.
        return null;
    }

    @Override
    public boolean onKeyPrimary(ResolvableTask eventKey, TaskListener state) {
        // The key hooks all return false, reporting the key as not handled.
        return false;
    }

    @Override
    public boolean onKeySecondary(ResolvableTask eventKey, Object state, Object arg) {
        return false;
    }

    @Override
    public boolean onKeyTertiary(ResolvableTask eventKey, TaskWaiter normalOld, TaskWaiter normalNew) {
        return false;
    }

    @Override
    public void onPairChanged(TaskWaiter first, TaskWaiter second) {}

    @Override
    public void onThreadEvent(TaskWaiter event, Thread thread) {}

    @Override
    public void onStateChanged(boolean isOn) {}

    @Override
    public void onToggleHook(boolean isOn) {}

    @Override
    public void onDetachHook() {}

    @Override
    public void onAttachHook() {}
}
