/*
 * Builds the verb dictionary screen and keeps its list in step with sorting, searching and suffix
 * filtering. onCreate first restyles the views found under the root returned by
 * UiHelper.wrapContentWithChrome. It moves the sort buttons into a horizontal scroller as styled
 * chips and restyles the spinners, search field and list. When there is something to filter by, it
 * adds a filter button in the header and a status line. It then wires click, long-click, sort and
 * search listeners, each given this activity, and fills the list with a sorted copy of the
 * application's verbs. filterVerbs later rebuilds the same verbs, adapter and listView fields, so
 * it needs onCreate to have run first.
 */
package com.evdarex.verbblitz;

import app.log.UiHelper;
import app.log.ViewCompatHelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.emoji2.text.SortChipGroup;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Collections;

import filters.FilterRunnable;

import listeners.ItemClickDispatcher;

import tasks.DeferredTask;

import app.quiz.VerbListClickListener;
import app.quiz.ButtonTouchListener;
import app.quiz.ButtonAccessibilityDelegate;
import app.quiz.VerbTable2;
import app.quiz.LanguageTheme;
import app.quiz.VerbAdapter;
import app.quiz.VerbLongClickListener;
import app.quiz.VerbFilterListener;
import app.quiz.VerbSearchWatcher;
import app.quiz.VerbComparator;

public class VerbList extends Activity
{
    public ListView listView;
    public EditText searchField;
    public VerbAdapter adapter;
    public ArrayList verbs;
    /**
     * Copied into adapter.headingFirst both when the screen is built and on every filterVerbs
     * call, which also stores the value passed to it here.
     */
    public Boolean englishFirst = false;
    public static final int DEFAULT_FILTER_MODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_list);
        // A null root skips all restyling below, but the listeners and list contents from the
        // findViewById calls further down are still set up.
        View root = UiHelper.wrapContentWithChrome(this, "Verb Dictionary");
        if(root != null)
        {
            LanguageTheme theme =
                    LanguageTheme.forLanguage(this, getString(R.string.language));
            root.setBackgroundColor(Color.TRANSPARENT);
            root.setPadding(0, 0, 0, 0);
            UiHelper.applyContentPadding(this, root);
            java.util.ArrayList<Button> buttons = new java.util.ArrayList<>();
            java.util.ArrayList<Spinner> spinners = new java.util.ArrayList<>();
            java.util.ArrayList<EditText> edits = new java.util.ArrayList<>();
            java.util.ArrayList<ListView> lists = new java.util.ArrayList<>();
            // Fills the four lists with the matching views under root; only the first button and
            // the first list are used to place the new rows and captions.
            UiHelper.collectViewsByType(
                    root, buttons, spinners, edits, lists);
            SortChipGroup buttonStyler = null;
            if(!buttons.isEmpty())
            {
                ListView contentView = lists.isEmpty() ? null : lists.get(0);
                View rowButton = buttons.get(0);
                // The chips are styled only when the first button sits in a LinearLayout; moving
                // them into the scroller also needs that row's own parent to be a LinearLayout.
                if(rowButton.getParent() instanceof LinearLayout)
                {
                    LinearLayout oldRow = (LinearLayout)rowButton.getParent();
                    // Move the sort button row into a horizontal scroller
                    if(oldRow.getParent() instanceof LinearLayout)
                    {
                        LinearLayout parent = (LinearLayout)oldRow.getParent();
                        // The index is read before removal so the scroller goes back into the same
                        // slot at addView below, keeping the row's place among its siblings.
                        int rowIndex = parent.indexOfChild(oldRow);
                        parent.removeViewAt(rowIndex);
                        HorizontalScrollView scroller = new HorizontalScrollView(this);
                        scroller.setHorizontalScrollBarEnabled(false);
                        scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        // HorizontalScrollView is a FrameLayout, so the row needs FrameLayout
                        // params; wrap_content width lets the row grow wider than the screen and
                        // scroll.
                        oldRow.setLayoutParams(
                                new android.widget.FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                        scroller.addView(oldRow);
                        LinearLayout.LayoutParams scrollParams =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The gap above the scroller is 6dp in landscape and 12dp in portrait, the
                        // same rule used for the spinner and search field margins below.
                        scrollParams.topMargin =
                                UiHelper.dpToPx(
                                        this,
                                        UiHelper.isLandscape(this) ? 6 : 12);
                        parent.addView(scroller, rowIndex, scrollParams);
                    }
                    // buttonStyler stays null unless this branch runs, and that null is then
                    // passed to the filter task further down.
                    buttonStyler = new SortChipGroup(
                            this, theme, buttons);
                    for(Button button : buttons)
                    {
                        // Each chip is 34dp tall in landscape and 40dp in portrait, with an 8dp
                        // gap after it.
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        UiHelper.dpToPx(
                                                this, UiHelper.isLandscape(this) ? 34 : 40));
                        params.setMarginEnd(UiHelper.dpToPx(this, 8));
                        button.setLayoutParams(params);
                        button.setAllCaps(false);
                        button.setTypeface(null, Typeface.BOLD);
                        button.setTextSize(14);
                        // The width and padding conversions use the styler's activity rather than
                        // this.
                        VerbList styledActivity = buttonStyler.activity;
                        button.setMinWidth(UiHelper.dpToPx(styledActivity, 56));
                        button.setMinimumWidth(UiHelper.dpToPx(styledActivity, 56));
                        // Both minimum heights are cleared so the fixed 34 or 40dp height set in
                        // the params decides the chip height.
                        button.setMinHeight(0);
                        button.setMinimumHeight(0);
                        button.setPadding(UiHelper.dpToPx(styledActivity, 16), 0,
                                UiHelper.dpToPx(styledActivity, 16), 0);
                        // Clearing the state list animator removes the platform's pressed
                        // elevation animation, so the press look comes only from the shared
                        // styler.
                        button.setStateListAnimator(null);
                        buttonStyler.style(button, false);
                        // The touch listener and accessibility delegate share the same styler
                        // instance as the initial style call.
                        button.setOnTouchListener(
                                new ButtonTouchListener(buttonStyler, button));
                        ViewCompatHelper.setAccessibilityDelegate(button,
                                new ButtonAccessibilityDelegate(
                                        buttonStyler, button));
                    }
                    if(contentView != null)
                    {
                        // post queues the task on the list's message queue, so it runs only after
                        // onCreate has returned and the views are attached.
                        contentView.post(new DeferredTask(
                                contentView, 3, buttonStyler));
                    }
                }
            }
            for(Spinner spinner : spinners)
            {
                spinner.setBackgroundResource(R.drawable.bg_dictionary_spinner);
                spinner.setPadding(UiHelper.dpToPx(this, 14), 0,
                        UiHelper.dpToPx(this, 40), 0);
                spinner.setMinimumHeight(UiHelper.dpToPx(this, 48));
                int topMargins = UiHelper.isLandscape(this) ? 6 : 12;
                ViewGroup.LayoutParams layoutParams =
                        spinner.getLayoutParams();
                // Margins change only when the spinner's params support them; setLayoutParams is
                // called again so the edited params take effect.
                if(layoutParams instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams margins =
                            (ViewGroup.MarginLayoutParams) layoutParams;
                    margins.topMargin = UiHelper.dpToPx(this, topMargins);
                    margins.bottomMargin = UiHelper.dpToPx(this, 0);
                    spinner.setLayoutParams(layoutParams);
                }
            }
            for(EditText edit : edits)
            {
                edit.setBackgroundResource(R.drawable.bg_dictionary_field);
                edit.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_dictionary_search, 0, 0, 0);
                edit.setCompoundDrawablePadding(UiHelper.dpToPx(this, 10));
                edit.setPadding(UiHelper.dpToPx(this, 14), 0,
                        UiHelper.dpToPx(this, 14), 0);
                // Minimum height is 44dp in landscape and 48dp in portrait.
                edit.setMinHeight(UiHelper.dpToPx(
                        this, UiHelper.isLandscape(this) ? 44 : 48));
                edit.setGravity(Gravity.CENTER_VERTICAL);
                edit.setTextSize(17);
                edit.setTextColor(UiHelper.getColorCompat(this, R.color.home_text_primary));
                edit.setHintTextColor(UiHelper.getColorCompat(this, R.color.home_text_secondary));
                int topMargins = UiHelper.isLandscape(this) ? 6 : 12;
                ViewGroup.LayoutParams layoutParams =
                        edit.getLayoutParams();
                // The same margin rule as the spinners applies: 6 or 12dp on top, none below, and
                // only for margin-capable params.
                if(layoutParams instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams margins =
                            (ViewGroup.MarginLayoutParams) layoutParams;
                    margins.topMargin = UiHelper.dpToPx(this, topMargins);
                    margins.bottomMargin = UiHelper.dpToPx(this, 0);
                    edit.setLayoutParams(layoutParams);
                }
            }
            if(!lists.isEmpty())
            {
                ListView list = lists.get(0);
                list.setDivider(null);
                list.setDividerHeight(0);
                list.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // With clipToPadding off, rows scroll through the 4dp top and 16dp bottom padding
                // instead of being cut at it.
                list.setClipToPadding(false);
                list.setPadding(0, UiHelper.dpToPx(this, 4), 0, UiHelper.dpToPx(this, 16));
                // The hint caption appears only in portrait and is inserted at the list's current
                // index, so it sits directly above the list.
                if(!UiHelper.isLandscape(this) && list.getParent() instanceof LinearLayout)
                {
                    LinearLayout parent = (LinearLayout) list.getParent();
                    TextView caption = new TextView(this);
                    caption.setText("Long-press a verb to mark it as learnt for the activities");
                    caption.setTextSize(12);
                    caption.setTextColor(UiHelper.getColorCompat(this, R.color.home_text_secondary));
                    LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    captionParams.topMargin = UiHelper.dpToPx(this, 10);
                    captionParams.leftMargin = UiHelper.dpToPx(this, 4);
                    parent.addView(caption, parent.indexOfChild(list), captionParams);
                }
                final ListView list2 = lists.get(0);
                EditText edit = edits.isEmpty() ? null : edits.get(0);
                final FilterRunnable filterTask;
                FilterRunnable captionUpdater;
                MyApplication app = (MyApplication) getApplication();
                boolean showButton = false;
                // showButton turns true on the first learnt verb, and the loop stops
                // there.
                for(VerbTable2 candidate : app.getVerbs())
                {
                    if(candidate.learnt)
                    {
                        showButton = true;
                        break;
                    }
                }
                // The filter button is only offered when there is something to filter by
                final boolean filterEnabled = !app.getVerbTopics().topicsByVerb.isEmpty() || showButton;
                // For example, with no topics but one learnt verb, showButton is true, so the
                // header button and status line are still added.
                if(filterEnabled)
                {
                    TextView filterStatus = new TextView(this);
                    filterStatus.setTextSize(13);
                    filterStatus.setTypeface(null, Typeface.BOLD);
                    filterStatus.setTextColor(theme.accentColor);
                    filterStatus.setVisibility(View.GONE);
                    if(list2.getParent() instanceof LinearLayout)
                    {
                        LinearLayout parent = (LinearLayout) list2.getParent();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = UiHelper.dpToPx(this, 8);
                        params.leftMargin = UiHelper.dpToPx(this, 4);
                        // Inserted at the list's index after the caption, so the order becomes
                        // caption, status line, list.
                        parent.addView(filterStatus, parent.indexOfChild(list2), params);
                    }

                    ImageButton headerFilterButton = new ImageButton(this);
                    headerFilterButton.setImageResource(R.drawable.ic_filter);
                    headerFilterButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    headerFilterButton.setPadding(
                            UiHelper.dpToPx(this, 10), UiHelper.dpToPx(this, 10),
                            UiHelper.dpToPx(this, 10), UiHelper.dpToPx(this, 10));
                    headerFilterButton.setContentDescription("Filter verbs");
                    // This needs a view with the gameTitle id; the button is added to its parent
                    // with FrameLayout params, 44dp square, at the vertical centre of the end
                    // edge.
                    ViewGroup headerParent = (ViewGroup) findViewById(R.id.gameTitle).getParent();
                    FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                            UiHelper.dpToPx(this, 44), UiHelper.dpToPx(this, 44),
                            Gravity.CENTER_VERTICAL | Gravity.END);
                    headerParent.addView(headerFilterButton, headerParams);
                    // The status updater holds the header button, list and status line; the filter
                    // task holds the search field, styler, list and that updater, and the click
                    // listener holds the filter task.
                    captionUpdater = new FilterRunnable(theme, headerFilterButton,
                            list2, filterStatus, 1);
                    filterTask = new FilterRunnable(edit, buttonStyler, list2, captionUpdater, 2);
                    headerFilterButton.setOnClickListener(
                            new VerbListClickListener(this,filterTask));
                    // The updater runs once at once on the UI thread, before any click on the
                    // filter button.
                    captionUpdater.run();
                }
            }
        }
        (listView = findViewById(R.id.listView)).setOnItemClickListener(new ItemClickDispatcher(1, this));
        listView.setOnItemLongClickListener(new VerbLongClickListener(this));
        // The five sort buttons map to modes 0 to 4 of VerbFilterListener in the order English,
        // Spanish, then groups 1, 2 and 3.
        findViewById(R.id.buttonSortEnglish).setOnClickListener(new VerbFilterListener(this,0));
        findViewById(R.id.buttonSortSpanish).setOnClickListener(new VerbFilterListener(this,1));
        findViewById(R.id.buttonSortGroup1).setOnClickListener(new VerbFilterListener(this,2));
        findViewById(R.id.buttonSortGroup2).setOnClickListener(new VerbFilterListener(this,3));
        findViewById(R.id.buttonSortGroup3).setOnClickListener(new VerbFilterListener(this,4));
        searchField = findViewById(R.id.searchTerms);
        // The field is cleared before the watcher is attached, so this reset does not reach
        // VerbSearchWatcher.
        searchField.setText("");
        searchField.addTextChangedListener(new VerbSearchWatcher(this));
        // Verbs are copied into a new list, so sorting it reorders only this screen's list and not
        // the application's.
        verbs = new ArrayList();
        for(VerbTable2 d : ((MyApplication)getApplication()).getVerbs())
        {
            verbs.add(d);
        }
        Log.d("VerbList", "displayVerbs is " + verbs.size() + " long");
        // Sorted before the adapter is built; headingFirst starts from englishFirst, which is
        // false on a fresh screen.
        Collections.sort(verbs, new VerbComparator(this));
        adapter = new VerbAdapter(this, verbs);
        adapter.headingFirst = englishFirst;
        listView.setAdapter(adapter);
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
    // Keeps verbs whose base form ends with the pattern; an empty pattern keeps all
    public static void filterVerbs(VerbList instance, String pattern, Boolean englishFirst)
    {
        // Each call starts from the full application list, not from the current filtered list, so
        // filters do not stack.
        instance.verbs = new ArrayList();
        for(VerbTable2 d : ((MyApplication)instance.getApplication()).getVerbs())
        {
            String base = d.baseVerb;
            // Only the last two characters of baseVerb are compared, ignoring case, so each
            // baseVerb needs at least two characters; for example, pattern "ar" keeps "hablar"
            // because substring(4) is "ar", and a three-letter pattern never matches.
            if(pattern.equalsIgnoreCase(base.substring(base.length()-2)) || pattern.length() < 1) {instance.verbs.add(d);}
        }
        instance.adapter = new VerbAdapter(instance, instance.verbs);
        instance.englishFirst = englishFirst;
        instance.adapter.headingFirst = englishFirst;
        // Sorting runs after the adapter is built but before it is attached to the list.
        Collections.sort(instance.verbs, new VerbComparator(instance));
        instance.listView.setAdapter(instance.adapter);
    }
}
