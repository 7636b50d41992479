/*
 * Item click listener shared by two verb lists: it reads the clicked row's VerbTable2 from the
 * adapter and starts VerbTable with that verb's position as the "position" extra.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.quiz.VerbTable2;

import com.evdarex.verbblitz.VerbTable;

/**
 * Verb rows of the dictionary (kind 1, VerbList) and of the performance list (kind 2, VerbReview):
 * a click opens that verb's table, passing its index in the application's verb list.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Activity activity;

    public ItemClickDispatcher(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists' adapters must hold VerbTable2 items, or the cast throws.
        VerbTable2 verb = (VerbTable2) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, VerbTable.class);
        // The verb's stored index is sent, not the row position, so filtering or sorting the list
        // does not change which verb opens.
        intent.putExtra("position", verb.position);
        activity.startActivity(intent);
    }
}
