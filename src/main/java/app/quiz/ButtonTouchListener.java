package app.quiz;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.emoji2.text.SortChipGroup;

public final class ButtonTouchListener implements View.OnTouchListener {
    public final SortChipGroup helper;
    public final Button button;

    public ButtonTouchListener(SortChipGroup helper, Button button) {
        this.helper = helper;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a release inside the view's bounds selects the button.
        // Returning false leaves the event to the view, so its normal click handling still runs.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() >= 0.0f && motionEvent.getX() <= ((float) view.getWidth()) && motionEvent.getY() >= 0.0f && motionEvent.getY() <= ((float) view.getHeight())) {
            helper.choose(button);
        }
        return false;
    }
}
