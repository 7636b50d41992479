/*
 * Shows the verb-table layout and nothing more, with no state, listeners or data of its own.
 */
package com.evdarex.verbblitz;

import android.app.Activity;
import android.os.Bundle;

import com.evdarex.verbblitz.spanish.R;

public class GrammarSection extends Activity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_table);
    }
}
