/*
 * Registered lifecycle callbacks that, as each activity is created, pick an insets helper for the
 * running SDK. They set two of its flags from whether the activity has a bar and whether night
 * mode is on, then install a padding insets listener on the activity's root view. Only
 * onActivityCreated does any work.
 */
package app.quiz;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.log.UiHelper;
import app.log.UiHelperApi23;
import app.log.UiHelperApi26;
import app.log.UiHelperApi30;
import app.log.UiHelperLegacy;
import app.log.ViewCompatHelper;
import app.ui.ThemedActivity;

public final class EdgeToEdgeCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) return;
        // The first child of the content frame is the layout's root; an empty frame falls back to
        // the frame itself.
        View rootView = contentView.getChildCount() > 0 ? contentView.getChildAt(0) : contentView;

        // Padding is read once here, before the listener is set, and handed to it as the layout's
        // own values.
        final int initialLeft = rootView.getPaddingLeft();
        final int initialTop = rootView.getPaddingTop();
        final int initialRight = rootView.getPaddingRight();
        final int initialBottom = rootView.getPaddingBottom();

        // A ThemedActivity is judged by its own toolbar, any other activity by the platform action
        // bar.
        boolean hasActionBar = (activity instanceof ThemedActivity)
                ? ((ThemedActivity) activity).getToolbar() != null
                : activity.getActionBar() != null;

        Window window = activity.getWindow();
        activity.getWindow().getDecorView();

        UiHelper insetsController;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 30) insetsController = new UiHelperApi30(window);
        else if (sdk >= 26) insetsController = new UiHelperApi26(window);
        else if (sdk >= 23) insetsController = new UiHelperApi23(window);
        else insetsController = new UiHelperLegacy(window);

        int nightModes = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES counts as night; NIGHT_NO and NIGHT_UNDEFINED both give false.
        boolean night = nightModes == Configuration.UI_MODE_NIGHT_YES;

        boolean darkWithoutBar = !hasActionBar && night;

        // Together these pass: no bar by day, true and true; no bar at night, false and false;
        // with a bar, false then true.
        insetsController.onFocusHook(!hasActionBar && !darkWithoutBar);
        insetsController.onVisibilityHook(!darkWithoutBar);

        ViewCompatHelper.setInsetsListener(rootView, new PaddingInsetsListener(initialLeft, initialTop, initialRight, initialBottom));
        // Requested after the listener is attached so that the request reaches it.
        ViewCompatHelper.requestApply(rootView);
    }

    @Override public final void onActivityStarted(Activity activity) { }
    @Override public final void onActivityResumed(Activity activity) { }
    @Override public final void onActivityPaused(Activity activity) { }
    @Override public final void onActivityStopped(Activity activity) { }
    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public final void onActivityDestroyed(Activity activity) { }
}
