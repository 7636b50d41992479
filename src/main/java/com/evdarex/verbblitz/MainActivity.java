/*
 * Builds the home screen: a header tinted from the language theme, a "verb of the moment" card,
 * and sectioned menu rows that each pass a target class to a click listener. The application's
 * verb list is read first, and when it is empty the activity shows a toast and finishes before
 * filling any view. addMenuSection returns the container that addMenuRow fills, and rows appear in
 * the order of the calls. updateContentPadding keeps the column at most 672dp wide on creation and
 * on configuration changes.
 */
package com.evdarex.verbblitz;

import app.log.ViewCompatHelper;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.verbblitz.spanish.R;

import app.ui.ThemedActivity;

import java.util.ArrayList;
import java.util.Random;

import app.quiz.VerbListClickListener;
import app.quiz.VerbTable2;
import app.quiz.LanguageTheme;
import app.quiz.MainClickListener;

import app.color.ColorUtils;

public class MainActivity extends ThemedActivity
{

    public TextView randomVerbView;
    public TextView randomVerbEnglishView;
    /**
     * Position in the application's verb list of the verb on the card, replaced on each
     * showRandomVerb call.
     */
    public int randomVerbIndex;
    public LanguageTheme colourTheme;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_new);

        colourTheme = LanguageTheme.forLanguage(this, getString(R.string.language));

        ArrayList<VerbTable2> verbs = ((MyApplication) getApplication()).getVerbs();
        if (verbs.isEmpty())
        {
// The verb list is empty, so there is nothing to show.
            Toast.makeText(this, R.string.dictionary_load_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Log.d("VerbTest", "number of verbs: " + verbs.size());

// Header: language name, settings button and flag stripe.
        ((TextView) findViewById(R.id.homeLanguage)).setText(getString(R.string.language));
        View title = findViewById(R.id.homeHeaderTitle);
        title.setContentDescription(getString(R.string.language) + " Verb Blitz");
        ViewCompatHelper.setAccessibilityHeading(title, true);
        ImageButton settings = findViewById(R.id.homeSettings);
        // The same translucent accent fill is used for the menu row icon tiles, so the header
        // button matches them.
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(ColorUtils.withAlpha(colourTheme.accentColor, 36));
        settings.setBackground(disc);
        // SRC_IN paints the icon's opaque pixels in the accent colour and keeps its shape.
        settings.setColorFilter(colourTheme.accentColor, android.graphics.PorterDuff.Mode.SRC_IN);
        settings.setOnClickListener(new MainClickListener(this, 0));
        randomVerbView = findViewById(R.id.textViewRandomVerb);
        randomVerbEnglishView = findViewById(R.id.textViewRandomVerbEnglish);
        FlagStripeView stripe = findViewById(R.id.homeFlagStripe);
        stripe.setColours(colourTheme.colors);

// Verb of the moment opens its conjugation tables.
        findViewById(R.id.sectionRandomVerb).setOnClickListener(new MainClickListener(this, 1));
        // onResume runs after onCreate and picks again, so the verb seen on first launch is the
        // onResume pick.
        showRandomVerb(verbs);

// Menu, as sectioned rows; the practice section only appears when there are practice quizzes.
        int verbCount = verbs.size();
        ViewGroup sections = findViewById(R.id.homeSections);
        ViewGroup menuZone = addMenuSection(sections, "Learn & practise");
        addMenuRow(menuZone, R.id.imageButtonMenuVerbReference, R.drawable.ic_home_book, "Verb Dictionary", "Browse all " + verbCount + " verbs", VerbList.class);
        addMenuRow(menuZone, R.id.imageButtonMenuInfinitiveQuiz, R.drawable.ic_home_grid, "Infinitive Quiz", "Match verbs with their meanings", MultiChoice.class);
        addMenuRow(menuZone, R.id.imageButtonMenuConjQuiz, R.drawable.ic_home_list, "Conjugation Quiz", "Drill individual conjugations", ConjQuiz.class);
        addMenuRow(menuZone, R.id.imageButtonMenuSnapQuiz, R.drawable.ic_home_bolt, "Snap Game", "True or false, at speed", SnapQuiz.class);
        addMenuRow(menuZone, R.id.imageButtonGapfill, R.drawable.ic_home_gapfill, "Gapfill", "Spell each form, letter by letter", GapFill.class);
        if (!((MyApplication) getApplication()).getPracticeQuizBank().quizzes.isEmpty())
            addMenuRow(addMenuSection(sections, getString(R.string.practice_section)), R.id.menuPracticeQuizzes, R.drawable.ic_home_list, getString(R.string.practice_quizzes), getString(R.string.practice_menu_detail), PracticeQuizMenu.class);
        ViewGroup progressZone = addMenuSection(sections, "Your progress");
        addMenuRow(progressZone, R.id.imageButtonPerformance, R.drawable.ic_home_chart, "Performance", "Your trickiest and strongest verbs", VerbReview.class);

        // Run after the rows are added, and again on each configuration change, since the screen
        // width may have changed.
        updateContentPadding();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateContentPadding();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ArrayList<VerbTable2> verbs = ((MyApplication) getApplication()).getVerbs();
        // The null check skips views that were never set up, as when onCreate finished early on an
        // empty list.
        if (randomVerbView != null && !verbs.isEmpty()) showRandomVerb(verbs);
    }

    /**
     * Fills a menu row from view_menu_row.xml, separated (except for the first)
     * by a short hairline inset past the icon tile.
     */
    public final void addMenuRow(ViewGroup rows, int id, int icon, String title, String detail, Class target)
    {
        // A child count above zero means a row already exists, so the first row of each section
        // gets no divider.
        if (rows.getChildCount() > 0)
        {
            View divider = new View(this);
            // Half a dp, but never below one pixel: at density 2 this is 1px, and at density 1 it
            // is 1 / 2 = 0, raised to 1.
            LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dpToPx(1) / 2));
            dp.setMarginStart(dpToPx(68));
            divider.setLayoutParams(dp);
            divider.setBackgroundResource(R.color.home_divider);
            divider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            rows.addView(divider);
        }
        View row = LayoutInflater.from(this).inflate(R.layout.view_menu_row, rows, false);
        // Gives the inflated row the caller's id, so each row can be found by its own id.
        row.setId(id);
        ImageView rowIcon = row.findViewById(R.id.menuRowIcon);
        rowIcon.setImageResource(icon);
        rowIcon.setColorFilter(colourTheme.accentColor, android.graphics.PorterDuff.Mode.SRC_IN);
        int corner = dpToPx(11);
        GradientDrawable tile = new GradientDrawable();
        tile.setShape(GradientDrawable.RECTANGLE);
        tile.setColor(ColorUtils.withAlpha(colourTheme.accentColor, 36));
        tile.setCornerRadius(corner);
        rowIcon.setBackground(tile);
        ((TextView) row.findViewById(R.id.menuRowTitle)).setText(title);
        ((TextView) row.findViewById(R.id.menuRowDetail)).setText(detail);
        row.setContentDescription(title + ". " + detail);
        // Every row uses the same listener type and is told apart only by its target class.
        row.setOnClickListener(new VerbListClickListener(this, target));
        rows.addView(row);
    }

    public final ViewGroup addMenuSection(ViewGroup sections, String label)
    {
        View section = LayoutInflater.from(this).inflate(R.layout.view_menu_section, sections, false);
        TextView title = section.findViewById(R.id.menuSectionTitle);
        title.setText(label);
        ViewCompatHelper.setAccessibilityHeading(title, true);
        sections.addView(section);
        ViewGroup rows = section.findViewById(R.id.menuSectionRows);
        // Children are clipped to the container's outline, so rows cannot draw outside its
        // background shape.
        rows.setClipToOutline(true);
        return rows;
    }

    public final void updateContentPadding()
    {
        View column = findViewById(R.id.homeColumn);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int maxContentWidth = dpToPx(672);
        int gutter = dpToPx(16);
        // Example: 2560px wide at density 2 gives 32 + (2560 - 1344) / 2 = 640px per side, leaving
        // 1280px of content. On a phone narrower than 672dp only the 16dp gutter remains.
        int sideInset = gutter + Math.max(0, (screenWidth - maxContentWidth) / 2);
        column.setPadding(sideInset, column.getPaddingTop(), sideInset, column.getPaddingBottom());
    }

    public final int dpToPx(int dp)
    {
        // Rounds to the nearest pixel, so 11dp at density 2.625 is round(28.875) = 29px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void showRandomVerb(ArrayList<VerbTable2> verbs)
    {
        // The list must be non-empty, since nextInt throws on 0; both callers check this first.
        randomVerbIndex = new Random().nextInt(verbs.size());

// Show the verb and its English meaning
        VerbTable2 activeVerb = verbs.get(randomVerbIndex);
        randomVerbView.setText(activeVerb.getLinkVerb());
        randomVerbEnglishView.setText(activeVerb.getInfinitive());
        findViewById(R.id.sectionRandomVerb).setContentDescription("Verb of the moment: " + activeVerb.getLinkVerb() + ", meaning " + activeVerb.getInfinitive() + ". Opens the verb's conjugation tables");
    }
}
