/*
 * Shows a performance list of the application's verbs that have a positive fail count or
 * confidence. The header and padding are set up with the language theme, and rows are shown
 * through PerformanceAdapter with clicks sent to ItemClickDispatcher mode 2. When no verb
 * qualifies, the caption and list are hidden and an empty-state message is shown.
 */
package com.evdarex.verbblitz;

import app.log.UiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdarex.verbblitz.spanish.R;

import ui.PerformanceAdapter;

import java.util.ArrayList;
import java.util.Collections;

import listeners.ItemClickDispatcher;

import app.quiz.VerbTable2;
import app.quiz.LanguageTheme;
import app.quiz.OrderComparator;

/**
 * Performance screen listing only verbs whose fails or confidence is above zero, ordered by
 * OrderComparator(0).
 */
public class VerbReview extends Activity
{
    public ArrayList verbs;
    public ListView listView;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_review);

        LanguageTheme theme = LanguageTheme.forLanguage(this, getString(R.string.language));
        UiHelper.setupGameHeaderWindow(this, "Performance", theme);
        UiHelper.applyContentPadding(this, findViewById(R.id.gameColumn));
        // The question counter in the shared header layout has no use on this screen.
        findViewById(R.id.textViewQuestionNo).setVisibility(View.GONE);
        listView = findViewById(R.id.listViewVerbReview);
        verbs = new ArrayList<VerbTable2>();
        for(VerbTable2 e : ((MyApplication)getApplication()).getVerbs())
        {
            // A verb with zero fails and zero confidence, for example one never attempted, is left
            // out.
            if(e.fails > 0 || e.confidence > 0) {verbs.add(e);}
        }
        Collections.sort(verbs, new OrderComparator(0));
        listView.setAdapter(new PerformanceAdapter(this,0,verbs));
        listView.setOnItemClickListener(new ItemClickDispatcher(2, this));
        // The adapter and click listener are still attached when empty; only visibility changes.
        if(verbs.isEmpty())
        {
            findViewById(R.id.textViewPerformanceCaption).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            findViewById(R.id.textViewPerformanceEmpty).setVisibility(View.VISIBLE);
        }
    }
}
