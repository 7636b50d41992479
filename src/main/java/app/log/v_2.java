package app.log;

import android.view.View;

// Window-insets listener: receives the view's insets and returns the insets to apply.
public interface v_2 {
    o1 c(View view, o1 insets);
}
