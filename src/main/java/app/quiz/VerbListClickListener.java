package app.quiz;

import android.content.Intent;
import android.view.View;

import app.dialog.VerbSetDialogState;
import app.log.ClickAction;
import app.log.UiHelper;
import filters.FilterRunnable;

import com.evdarex.verbblitz.MainActivity;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.VerbList;

/**
 * The constructor decides the mode. Mode 0 (VerbList with FilterRunnable) opens the filter sheet;
 * mode 1 (MainActivity with a class) starts that activity.
 */
public final class VerbListClickListener implements View.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object payload;

    public VerbListClickListener(VerbList payload, FilterRunnable source) {
        this.mode = 0;
        this.payload = payload;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VerbList verbList = (VerbList) this.payload;
                // Mode 19 with this listener as payload makes QuizCancelListener run source as a
                // FilterRunnable on cancel. Source must therefore be a FilterRunnable here.
                ClickAction clickAction = new ClickAction(19, this);
                MyApplication application = (MyApplication) verbList.getApplication();
                VerbSetDialogState dialogState = new VerbSetDialogState();
                dialogState.title = "Filter verbs";
                dialogState.actionLabel = "Show verbs";
                UiHelper.showVerbSetSheet(verbList, dialogState, QuizStateHolder.state, application.getVerbs(), clickAction);
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.source;
                Class<?> cls = (Class) this.payload;
                // Before the verb list opens, the shared selection set is emptied and its flag
                // reset; save() runs after both changes.
                if (cls == VerbList.class) {
                    androidx.activity.VerbSetSelection state = QuizStateHolder.state;
                    state.topics.clear();
                    state.learntOnly = false;
                    state.save();
                }
                mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), cls));
                return;
        }
    }

    public VerbListClickListener(MainActivity source, Class payload) {
        this.mode = 1;
        this.source = source;
        this.payload = payload;
    }
}
