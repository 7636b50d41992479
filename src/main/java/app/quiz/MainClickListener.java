package app.quiz;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evdarex.verbblitz.MainActivity;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.Preferences;
import com.evdarex.verbblitz.VerbTable;

/**
 * Mode 0 opens settings. Any other mode opens the conjugation table for the verb at
 * selectedVerbIndex.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Log.d("MainActivity", "Settings button tapped");
                activity.startActivity(new Intent(activity.getApplicationContext(), Preferences.class));
                return;
            default:
                {
                    // open the conjugation table of the selected verb
                    Intent intent = new Intent(activity.getApplicationContext(), VerbTable.class);
                    // Passes the verb's own mode field (its index). randomVerbIndex must
                    // lie within the application's verb list, or get() throws.
                    intent.putExtra("position", ((MyApplication) activity.getApplication()).getVerbs().get(activity.randomVerbIndex).position);
                    activity.startActivity(intent);
                    return;
                }
        }
    }
}
