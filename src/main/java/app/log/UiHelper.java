/*
 * Provides the static helpers behind the verb-practice screens: building and styling views (option
 * pills, answer and option buttons, cards, labels, headers, progress bars), showing the verb-set
 * selection sheet, parsing quiz XML and reading emoji font metadata. Many helpers branch on
 * Build.VERSION.SDK_INT, calling an API-level helper class on newer platforms and otherwise
 * reaching framework internals through reflection. Each reflective Field, Method or Class handle
 * is cached in a static field next to a boolean that records the lookup was tried, so a failed
 * lookup is not repeated and the helper then does nothing. All dp sizes go through dpToPx, which
 * scales by the display density.
 */
package app.log;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Trace;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdarex.verbblitz.GapFill;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.PracticeQuizActivity;
import com.evdarex.verbblitz.VerbList;
import com.evdarex.verbblitz.spanish.R;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.accessibility.ViewAccessibilityDelegate;
import app.color.ColorUtils;
import app.color.PreconditionCompat;
import app.compat.CompatTextView;
import app.compat.PopupWindowHost;
import app.compat.TooltipApi26;
import app.compat.TooltipHandler;
import app.dialog.VerbSetDialogState;
import app.content.ContextColorCompat;
import app.content.ContextDrawableCompat;
import app.font.FontMetadata;
import app.future.ResolvableTask;
import app.future.TaskListener;
import app.future.TaskWaiter;
import app.permission.AppOpsApi23;
import app.permission.AppOpsApi29;
import app.platform.EdgeEffectApi21;
import app.platform.EdgeEffectApi31;
import app.platform.LocaleApi24;
import app.platform.PopupWindowApi23;
import app.platform.TextPaintApi23;
import app.platform.TextViewApi28;
import app.platform.WrappedActionModeCallback;
import app.provider.EmojiFontRequest;
import app.quiz.LanguageTheme;
import app.quiz.Quiz;
import app.quiz.QuizCancelListener;
import app.quiz.QuizConfig;
import app.quiz.QuizStartListener;
import app.quiz.RunnableClickListener;
import app.quiz.ToggleClickListener;
import app.quiz.TopicSummaryUpdater;
import app.quiz.TopicToggleListener;
import app.quiz.VerbPillsView;
import app.quiz.VerbTable2;
import app.res.CachedColorStateList;
import app.res.ColorStateListFallback;
import app.res.ColorStateListInflater;
import app.res.ResourceCache;
import app.res.ResourceKey;
import app.ui.AlertDialogButtons;
import app.ui.AlertDialogHost;
import app.ui.AlertDialogImpl;
import app.ui.ClickDispatcher;
import app.ui.ThemedActivity;
import app.text.TextDirectionInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract so that subclasses supply the listener callbacks declared below; the static helpers
 * need no instance and share only the cached reflection handles.
 */
public abstract class UiHelper implements UiListener {
    /**
     * Set once the action bar's onMenuKeyEvent lookup has been tried; menuKeyEventMethod stays
     * null if the lookup failed, and dispatchKeyEventCompat then skips the menu-key step.
     */
    public static boolean menuKeyEventMethodFetched;
    public static Method menuKeyEventMethod;
    /**
     * Set once Dialog's mOnKeyListener field lookup has been tried; a null dialogKeyListenerField
     * means dialogs get no key-listener pass before the window dispatch.
     */
    public static boolean dialogKeyListenerFetched;
    public static Field dialogKeyListenerField;
    public static Field cachedField;
    public static boolean cachedFieldFetched;
    /**
     * Used only by flush: the class is looked up once, and a null value after
     * themedCacheClassChecked is set makes flush return at once.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheClassChecked;
    /**
     * The mUnthemedEntries field of that class; it is made accessible when found and is left null
     * if the lookup fails.
     */
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesChecked;
    public static Field lookupField;
    public static boolean lookupFieldFetched;
    public static Field resolvedField;
    public static boolean resolvedFieldFetched;
    /**
     * Used only by setWindowLayoutType below API 23; the handle is made accessible once and reused
     * for every later call.
     */
    public static Method setWindowLayoutTypeMethod;
    public static boolean windowLayoutTypeChecked;
    /**
     * Used only by setOverlapAnchor below API 23; overlapAnchorChecked keeps the lookup, and its
     * log line, to a single attempt.
     */
    public static Field overlapAnchorField;
    public static boolean overlapAnchorChecked;
    /**
     * Both are filled together by traceEnabled on the reflective path; a non-null
     * isTagEnabledMethod also tells traceEnabled to skip the Trace.isEnabled attempt.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;

    /**
     * Default answer for subclasses that do not override it.
     */
    public boolean isEnabledHook() {
        return false;
    }

    @Override
    public void onShown() {}

    @Override
    public void onHidden() {}

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    public void onResumeHook() {}

    public void onFocusHook(boolean gained) {}

    public void onVisibilityHook(boolean visible) {}

    /**
     * The abstract callbacks below must all be implemented by any concrete subclass; none of the
     * static helpers in this class call them.
     */
    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    public abstract void onFailure(Throwable throwable);

    public abstract void onLoaded(androidx.emoji2.text.SortChipGroup repository);

    public abstract Object parseResult(int resultCode, Intent intent);

    public abstract boolean onKeyPrimary(ResolvableTask eventKey, TaskListener state);

    public abstract boolean onKeySecondary(ResolvableTask eventKey, Object state, Object arg);

    public abstract boolean onKeyTertiary(ResolvableTask eventKey, TaskWaiter normalOld, TaskWaiter normalNew);

    public abstract void onPairChanged(TaskWaiter first, TaskWaiter second);

    public abstract void onThreadEvent(TaskWaiter event, Thread thread);

    public abstract void onStateChanged(boolean isOn);

    public abstract void onToggleHook(boolean isOn);

    public abstract void onDetachHook();

    public abstract void onAttachHook();

    /**
     * From API 23 the lookup goes through ContextColorCompat; older platforms use the
     * single-argument Resources.getColor, which takes no theme.
     */
    public static int getColorCompat(Context context, int color) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextColorCompat.getColor(context, color);
        }
        return context.getResources().getColor(color);
    }

    /**
     * Returns a themed ColorStateList, trying a cache keyed by the (Resources, Theme) pair first.
     * An entry is reused only while its stored configuration equals the current one and its stored
     * theme hash matches, using 0 for a null theme; otherwise it is removed and rebuilt. A miss
     * resolves the resource, inflates it from XML when it is not a plain colour value, caches the
     * result and returns it. If inflation is skipped or fails, the framework loader is used and
     * its result is not cached.
     */
    public static ColorStateList colorStateList(Context context, int color) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceKey resourceKey = new ResourceKey(resources, theme);
        // The lock covers only the lookup and removal; inflation below runs outside it, so two
        // threads that miss together may both inflate and both add to the cache.
        synchronized (ResourceCache.cacheLock) {
            SparseArray cachedColorStateLists = ResourceCache.cache.get(resourceKey);
            if ((cachedColorStateLists != null) && (cachedColorStateLists.size() > 0)) {
                CachedColorStateList cachedColorStateList = (CachedColorStateList) cachedColorStateLists.get(color);
                if (cachedColorStateList != null) {
                    // For example, after a theme change the entry's themeHash no longer equals
                    // theme.hashCode(), so the entry is removed and the list is inflated again
                    // against the new theme.
                    if (cachedColorStateList.configuration.equals(resources.getConfiguration()) &&
                      ((theme == null && cachedColorStateList.themeHash == 0) ||
                      ((theme != null && cachedColorStateList.themeHash == theme.hashCode())))) {
                        return cachedColorStateList.colorStateList;
                    } else {
                        cachedColorStateLists.remove(color);
                    }
                }
            }
        }
        ColorStateList colorStateList = null;
        // One TypedValue per thread is reused because getValue overwrites every field; sharing a
        // single instance across threads would mix up their results.
        ThreadLocal typedValueHolder = ResourceCache.typedValueHolder;
        TypedValue typedValue = (TypedValue) typedValueHolder.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueHolder.set(typedValue);
        }
        // With resolveRefs set to true, references are followed down to the final value before its
        // type is checked.
        resources.getValue(color, typedValue, true);
        // A plain colour int (any type in the colour range) skips XML inflation and leaves
        // colorStateList null, so it falls through to the framework loaders below; only other
        // value types, such as a resource file, are parsed here.
        if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xmlResourceParser = resources.getXml(color);
            try {
                colorStateList = ColorStateListInflater.createFromXml(resources, xmlResourceParser, theme);
            } catch (Exception exception) {
                // A failed inflation is only logged; the null result then sends the call to the
                // framework loader.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", exception);
            }
        }
        if (colorStateList != null) {
            ResourceCache.addToCache(resourceKey, color, colorStateList, theme);
            return colorStateList;
        }
        // These fallbacks bypass ResourceCache, so the same resource id keeps missing the cache
        // and reaches this line again on every call.
        if (Build.VERSION.SDK_INT >= 23) {
            return ColorStateListFallback.load(resources, color, theme);
        }
        return resources.getColorStateList(color);
    }

    /**
     * From API 31 this reports the edge effect's current stretch distance; older versions always
     * report 0.
     */
    public static float distance(EdgeEffect e) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(e);
        }
        return 0.0F;
    }

    public static Drawable drawable(Context context, int res) {
        return ContextDrawableCompat.getDrawable(context, res);
    }

    /**
     * Reads the platform emoji consistency set through reflection. The set is returned only if
     * every element is an int[]; a null result, any other element type, a missing class or method,
     * or any thrown error all give an empty set instead.
     */
    public static Set emojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null);
            if (result == null) return Collections.emptySet();
            Set set = (Set) result;
            for (Object v : set) {
                if (!(v instanceof int[])) return Collections.emptySet();
            }
            return set;
        } catch (Throwable t) {
            return Collections.emptySet();
        }
    }

    /**
     * From API 28 the TextView supplies its own metrics parameters. Earlier versions build them by
     * hand from a copy of the view's paint, its break strategy and hyphenation frequency (API 23
     * and up), and a text direction heuristic chosen from the view's settings, so later changes to
     * the returned paint do not reach the view.
     */
    public static TextDirectionInfo textDirectionInfo(CompatTextView textView) {
        if (Build.VERSION.SDK_INT >= 28) {
            return new TextDirectionInfo(TextViewApi28.getTextMetricsParams(textView));
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());
        // The value 1 is only a starting point: on API 23 and up both fields are replaced by the
        // view's own values just below, so only older versions keep 0.
        int hyphenationFrequencyInUse = Build.VERSION.SDK_INT >= 23 ? 1 : 0;
        int breakStrategy = hyphenationFrequencyInUse;
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        if (Build.VERSION.SDK_INT >= 23) {
            breakStrategy = TextPaintApi23.getBreakStrategy(textView);
            hyphenationFrequencyInUse = TextPaintApi23.getHyphenationFrequency(textView);
        }
        // Password fields are always laid out left to right, whatever text direction the view asks
        // for.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR;
        } else if ((Build.VERSION.SDK_INT >= 28)
          && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            byte defaultDirection = Character.getDirectionality(TextViewApi28.getSampleStrings(LocaleApi24.getLocaleList(textView.getTextLocale()))[0].codePointAt(0));
            textDir = defaultDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT || defaultDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            // The default branch covers the inherit and plain first-strong settings; the layout
            // direction picks the fallback, so an RTL layout gives FIRSTSTRONG_RTL and an LTR
            // layout FIRSTSTRONG_LTR.
            boolean defaultIsRtl = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            switch (textView.getTextDirection()) {
                default:
                    textDir = defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    textDir = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    textDir = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_ANY_RTL:
                    textDir = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    textDir = TextDirectionHeuristics.LOCALE;
                    break;
                // This case keeps the FIRSTSTRONG_LTR value assigned at the top.
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
            }
        }
        return new TextDirectionInfo(textPaint, textDir, breakStrategy, hyphenationFrequencyInUse);
    }

    /**
     * Answers whether app-level tracing is on. While no reflective handle is cached it tries the
     * public Trace.isEnabled; on runtimes without it the NoSuchMethodError is caught and the code
     * reads TRACE_TAG_APP and isTagEnabled through reflection, caching both. An exception raised
     * inside isTagEnabled is rethrown as is when it is a RuntimeException and wrapped otherwise;
     * any other reflection failure is logged and the method returns false.
     */
    public static boolean traceEnabled() {
        try {
            // Once isTagEnabledMethod has been cached, this attempt is skipped and every later
            // call goes straight to the reflective call.
            if (UiHelper.isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError throwable) {
        }
        boolean traceTagEnabled = false;
        try {
            if (UiHelper.isTagEnabledMethod == null) {
                Field field = Trace.class.getField("TRACE_TAG_APP");
                UiHelper.traceTagApp = field.getLong(null);
                UiHelper.isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }

            // The reflective call returns a boxed Boolean that is unboxed here.
            traceTagEnabled = (Boolean) UiHelper.isTagEnabledMethod.invoke(null, UiHelper.traceTagApp);
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }

                throw new RuntimeException(cause);
            }

            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }
        return traceTagEnabled;
    }


    /**
     * Builds one selectable pill for the verb-set sheet: bold 14sp centred text, at least 44dp
     * tall with 16dp side padding, clickable and focusable so it takes both touch and keyboard
     * focus. Colours and background are left to styleChip.
     */
    public static TextView createOptionView(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(14f);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dpToPx(activity, 44));
        tv.setPadding(dpToPx(activity, 16), 0, dpToPx(activity, 16), 0);
        tv.setClickable(true);
        tv.setFocusable(true);
        return tv;
    }


    /**
     * Picks whichever of white or black has the higher contrast ratio against the background, with
     * the background's alpha forced to 255 so a translucent colour is judged as opaque. A tie
     * picks white.
     */
    public static int getContrastColor(int background) {
        return ColorUtils.contrastRatio(Color.WHITE, ColorUtils.withAlpha(background, 255)) >= ColorUtils.contrastRatio(Color.BLACK, ColorUtils.withAlpha(background, 255))
                ? Color.WHITE : Color.BLACK;
    }

    public static void walkParentViews(EditorInfo e, InputConnection inputConnection, TextView p2) {
        if (inputConnection != null) {
            if (e.hintText == null) {
                for (ViewParent view = p2.getParent(); view instanceof View; view = view.getParent()) {
                }
            }
        }
    }

    /**
     * From API 31 the edge effect returns how much of the pull it consumed; older versions apply
     * the pull and report the whole deltaDistance as consumed.
     */
    public static float onPull(EdgeEffect e, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPull(e, deltaDistance, displacement);
        }
        EdgeEffectApi21.onPull(e, deltaDistance, displacement);
        return deltaDistance;
    }


    /**
     * Parses quiz definitions from a pull parser in one pass. quizData is non-null while inside a
     * quiz element and itemData while inside an item, and each text field is stored on the
     * innermost open one. Closing an item turns it into a QuizConfig if it has an answer and
     * either a question or an image; closing a quiz keeps it only if it has a title and at least
     * one item with more than one choice. Field tags outside any quiz are read and then discarded.
     */
    public static ArrayList parseQuizXml(XmlPullParser parser) throws IOException, XmlPullParserException {
        ArrayList quizzes = new ArrayList();

        Map itemData = null;
        ArrayList quizItems = new ArrayList();
        Map quizData = null;

        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

            if (parser.getEventType() == XmlPullParser.START_TAG) {

                String name = parser.getName();

                if ("quiz".equals(name)) {
                    quizData = new HashMap();
                    // The item list is replaced for every quiz, so items never carry over from one
                    // quiz to the next.
                    quizItems = new ArrayList();

                } else if ("item".equals(name) && quizData != null) {
                    // An item element outside any quiz is not opened; its fields then fall through
                    // to the field switch with nowhere to store them.
                    itemData = new HashMap();

                } else switch (name) {
                    case "id":
                    case "title":
                    case "description":
                    case "question":
                    case "answer":
                    case "clue":
                    case "alt1":
                    case "alt2":
                    case "alt3":
                    case "image_named":
                    case "linked_verb":
                    case "explanation":
                        // nextText consumes the field's text and leaves the parser on its END_TAG,
                        // so the parser.next() at the bottom of the loop moves past that field.
                        String value = parser.nextText().trim();

                        if (itemData != null) {
                            itemData.put(name, value);
                        } else if (quizData != null) {
                            quizData.put(name, value);
                        }
                        break;
                }

            } else if (parser.getEventType() == XmlPullParser.END_TAG) {

                if ("item".equals(parser.getName()) && itemData != null) {

                    String answer = (String) itemData.get("answer");
                    if (answer == null) answer = "";

                    String question = (String) itemData.get("question");
                    if (question == null) question = "";

                    String imageNamed = (String) itemData.get("image_named");
                    if (imageNamed == null) imageNamed = "";

                    // For example, an item with answer "hablar" and only an image_named value is
                    // kept, while one with an empty or missing answer, or with neither a question
                    // nor an image, is dropped.
                    if (!answer.isEmpty() && (!question.isEmpty() || !imageNamed.isEmpty())) {

                        ArrayList alternatives = new ArrayList();
                        // Exactly three alternatives are always passed, with "" for each missing
                        // altN, so the list given to QuizConfig always has size 3.
                        for (int i = 1; i <= 3; i++) {
                            String alt = (String) itemData.get("alt" + i);
                            if (alt == null) alt = "";
                            alternatives.add(alt);
                        }

                        String clue = (String) itemData.get("clue");
                        if (clue == null) clue = "";

                        String explanation = (String) itemData.get("explanation");
                        if (explanation == null) explanation = "";

                        String linkedVerb = (String) itemData.get("linked_verb");
                        if (linkedVerb == null) linkedVerb = "";

                        quizItems.add(new QuizConfig(question, answer, alternatives, clue, imageNamed, explanation, linkedVerb));
                    }

                    // Clearing itemData makes any later field tags before the quiz closes attach
                    // to the quiz again.
                    itemData = null;

                } else if ("quiz".equals(parser.getName()) && quizData != null) {

                    String quizId = (String) quizData.get("id");
                    if (quizId == null) quizId = "";

                    String quizTitle = (String) quizData.get("title");
                    if (quizTitle == null) quizTitle = "";

                    String quizDescription = (String) quizData.get("description");
                    if (quizDescription == null) quizDescription = "";

                    // The candidate is built from all parsed items only so that pickChoices can be
                    // asked about each item; the quiz that is kept is rebuilt with the filtered
                    // list.
                    Quiz candidate = new Quiz(quizId, quizTitle, quizDescription, quizItems);

                    // Keeps only items that offer more than one choice.
                    ArrayList validItems = new ArrayList();
                    for (QuizConfig item : candidate.items) {
                        if (candidate.pickChoices(item).size() > 1) {
                            validItems.add(item);
                        }
                    }

                    // A quiz with an empty title, or whose items all offer one choice or fewer, is
                    // dropped without any error.
                    if (!quizTitle.isEmpty() && !validItems.isEmpty()) {
                        quizzes.add(new Quiz(candidate.displayName, quizTitle, candidate.translation, validItems));
                    }

                    quizData = null;
                }
            }

            // Advances one event per pass; the END_DOCUMENT check at the top ends the loop.
            parser.next();
        }

        return quizzes;
    }

    /**
     * Maps each VerbTable2 to its position field, keeping list order; a null list gives an empty
     * list. resolveWords below turns such ids back into verbs.
     */
    public static ArrayList extractWordIds(ArrayList selectedWords) {
        ArrayList wordIds = new ArrayList();
        if (selectedWords != null) {
            for (Object word : selectedWords) {
                wordIds.add(((VerbTable2) word).position);
            }
        }
        return wordIds;
    }

    // Finds the emoji metadata inside the font's "meta" table.
    public static FontMetadata readFontMetadata(MappedByteBuffer fontBuffer) throws IOException {
        // duplicate() shares the font bytes but has its own position and byte order, so the moves
        // and order switch below leave the caller's buffer as it was.
        ByteBuffer byteBuffer = fontBuffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
        int tableCount = byteBuffer.getShort() & 0xFFFF;
        // A table count above 100 is treated as a damaged header and rejected before the loop
        // reads that many records.
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) byteBuffer).position(byteBuffer.position() + 6);
        long metaOffset = -1L;

        // Each table record is 16 bytes: tag, a skipped checksum, the table offset and a skipped
        // length. The first record with the matching tag wins.
        for (int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
            int tag = byteBuffer.getInt();
            ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
            // Masking with 0xFFFFFFFFL reads the 32-bit offset as unsigned, so large offsets do
            // not turn negative.
            long offset = (long) byteBuffer.getInt() & 0xFFFFFFFFL;
            ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
            if (1835365473 == tag) {
                metaOffset = offset;
                break;
            }
        }

        // The move is written relative to the current position but lands exactly on metaOffset;
        // the 12 bytes skipped next come before the data map count.
        if (metaOffset != -1L) {
            ((Buffer) byteBuffer).position(byteBuffer.position() + ((int) (metaOffset - (long) byteBuffer.position())));
            ((Buffer) byteBuffer).position(byteBuffer.position() + 12);
            long dataMapCount = (long) byteBuffer.getInt() & 0xFFFFFFFFL;

            // Each data map entry is 12 bytes: tag, data offset and a length that is read and
            // discarded. The first entry with either accepted tag is used.
            for (int mapIndex = 0; mapIndex < dataMapCount; ++mapIndex) {
                int tag = byteBuffer.getInt();
                long dataOffset = (long) byteBuffer.getInt() & 0xFFFFFFFFL;
                byteBuffer.getInt();
                if (1164798569 == tag || 1701669481 == tag) {
                    ((Buffer) byteBuffer).position((int) (dataOffset + metaOffset));
                    FontMetadata toAddTo = new FontMetadata();
                    // The embedded metadata is read little-endian: the int at the current position
                    // gives the root table start, and the vtable lies that table's stored int
                    // before it. For example, with position 200 and stored offset 12, tableStart
                    // is 212; if the int at 212 is 8, the vtable starts at 204 and its first short
                    // is the vtable size.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int offset = byteBuffer.getInt(byteBuffer.position());
                    int tableStart = byteBuffer.position() + offset;
                    toAddTo.buffer = byteBuffer;
                    toAddTo.tableStart = tableStart;
                    int vtableOffset = tableStart - byteBuffer.getInt(tableStart);
                    toAddTo.vtableStart = vtableOffset;
                    toAddTo.vtableSize = toAddTo.buffer.getShort(vtableOffset);

                    return toAddTo;
                }
            }
        }

        // Reached when no matching table or no accepted data map exists.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Looks each id up in the application's verb list by index, keeping order. Null ids and ids
     * outside 0 to size-1 are skipped, so the result can be shorter than the input: with three
     * verbs, ids [0, 5, -1] give just verb 0.
     */
    public static ArrayList resolveWords(MyApplication app, ArrayList wordIds) {
        ArrayList selectedWords = new ArrayList();
        ArrayList allWords = app.getVerbs();
        if (wordIds != null) {
            for (Object id : wordIds) {
                Integer idx = (Integer) id;
                if (idx != null && idx.intValue() >= 0 && idx.intValue() < allWords.size()) {
                    selectedWords.add((VerbTable2) allWords.get(idx.intValue()));
                }
            }
        }
        return selectedWords;
    }

    /**
     * Applies the secondary text colour and adds 3dp of extra line spacing while keeping the
     * spacing multiplier at 1.
     */
    public static void styleSecondaryText(ThemedActivity activity, TextView view) {
        view.setTextColor(getColorCompat(activity, R.color.home_text_secondary));
        view.setLineSpacing(dpToPx(activity, 3), 1.0f);
    }

    /**
     * On API 28 and up the platform sets the distance from the view's top to the first baseline.
     * Before that, the top padding becomes the requested distance plus the font's top (with font
     * padding included) or ascent, both negative. For example, ascent -30 and a request of 40 give
     * a top padding of 10. If the request does not exceed the font's own extent, the padding is
     * left unchanged. Negative requests throw.
     */
    public static void setFirstBaselineTopPadding(TextView tv, int firstBaselineToTopPadding) {
        if (firstBaselineToTopPadding < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaseline(tv, firstBaselineToTopPadding);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = tv.getPaint().getFontMetricsInt();
        int fontMetricsTop = tv.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        int paddingTop = firstBaselineToTopPadding - Math.abs(fontMetricsTop);
        if (paddingTop > 0) {
            tv.setPadding(tv.getPaddingLeft(), firstBaselineToTopPadding + fontMetricsTop, tv.getPaddingRight(), tv.getPaddingBottom());
        }
    }

    /**
     * Sets the bottom padding so the last baseline sits the requested distance above the view's
     * bottom, subtracting the font's bottom (with font padding) or descent, both positive. For
     * example, descent 8 and a request of 20 give a bottom padding of 12. A request at or below
     * that extent leaves padding unchanged, and negative requests throw. Unlike the top variant,
     * this is always computed by hand.
     */
    public static void setLastBaselineBottomPadding(TextView tv, int lastBaselineToBottomPadding) {
        if (lastBaselineToBottomPadding < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt fontMetricsInt = tv.getPaint().getFontMetricsInt();
        int fontMetricsBottom = tv.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        int paddingBottom = lastBaselineToBottomPadding - Math.abs(fontMetricsBottom);
        if (paddingBottom > 0) {
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), lastBaselineToBottomPadding - fontMetricsBottom);
        }
    }

    /**
     * Restyles one pill. A selected pill is filled and stroked with the theme accent and gets
     * contrasting text; an unselected one uses the home background, stroke and primary text
     * colours. The ", selected" suffix in the content description gives screen readers the state
     * that the colours show visually.
     */
    public static void styleChip(Activity activity, TextView chip, boolean selected, LanguageTheme theme) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(activity, 22));
        if (selected) {
            int color = theme.accentColor;
            bg.setColor(color);
            bg.setStroke(dpToPx(activity, 1), color);
            chip.setTextColor(getContrastColor(color));
        } else {
            bg.setColor(getColorCompat(activity, R.color.home_background));
            bg.setStroke(dpToPx(activity, 1), getColorCompat(activity, R.color.home_stroke));
            chip.setTextColor(getColorCompat(activity, R.color.home_text_primary));
        }
        chip.setBackground(bg);
        chip.setSelected(selected);
        chip.setContentDescription(chip.getText() + (selected ? ", selected" : ""));
    }

    /**
     * Makes each line the requested height by adding the gap between it and the font's recommended
     * line spacing as extra spacing. For example, a natural spacing of 48 and a request of 56 add
     * 8, while a request of 40 adds -8. When the two are equal, any spacing already set is left
     * untouched. Negative heights throw.
     */
    public static void setLineSpacingFromHeight(TextView tv, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        int currentHeight = tv.getPaint().getFontMetricsInt(null);
        if (height != currentHeight) {
            tv.setLineSpacing((float) (height - currentHeight), 1.0f);
        }

    }

    /**
     * Clamps fraction to 0..1 and scales it by the bar's max, so with the max of 1000 set by
     * setupGameProgress, 0.4567 animates to 457 and 1.3 to 1000. The animation runs from the bar's
     * current progress over 300 ms and slows towards the end.
     */
    public static void animateProgress(ProgressBar bar, float fraction) {
        int target = Math.round(Math.max(0f, Math.min(1f, fraction)) * bar.getMax());
        ObjectAnimator anim = ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), target);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * API 23 and up use the public setter; older versions set PopupWindow's private mOverlapAnchor
     * field found through reflection. If the field cannot be found or set, the failure is logged
     * and the call has no effect.
     */
    public static void setOverlapAnchor(PopupWindowHost popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(popupWindow, overlapAnchor);
        } else {
            if (!overlapAnchorChecked) {
                try {
                    UiHelper.overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    UiHelper.overlapAnchorField.setAccessible(true);
                } catch (NoSuchFieldException exception) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", exception);
                }

                overlapAnchorChecked = true;
            }

            if (UiHelper.overlapAnchorField != null) {
                try {
                    UiHelper.overlapAnchorField.set(popupWindow, overlapAnchor);
                } catch (IllegalAccessException exception) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", exception);
                }
            }

        }
    }

    // Adds the subtitle as a smaller second line.
    public static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        // A null or empty subtitle returns the plain title with no span.
        if (subtitle == null || subtitle.isEmpty()) return title;
        SpannableString spannableString = new SpannableString(title + "\n" + subtitle);
        // The span covers everything after the title and its newline. For example, title "Verbs"
        // (5 chars) and subtitle "12 items" span 6 to 14 at 65% of the text size.
        spannableString.setSpan(new RelativeSizeSpan(0.65f), title.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // tooltip popup if long click on text

    public static void setTooltip(View view, CharSequence tooltipText) {
        // API 26 and up use the platform tooltip; earlier versions use TooltipHandler.
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltipText);
        } else {
            // Any popup already showing for this view is dismissed first, so the old text never
            // stays on screen after a change.
            TooltipHandler current = TooltipHandler.activePopup;
            if (current != null && current.anchorView == view) {
                TooltipHandler.setActivePopup(null);
            }
            // Empty or null text removes the tooltip: it hides a hover popup anchored here and
            // clears the long-click and hover listeners, which also leaves the view not
            // long-clickable.
            if (TextUtils.isEmpty(tooltipText)) {
                TooltipHandler current2 = TooltipHandler.hoverPopup;
                if (current2 != null && current2.anchorView == view) {
                    current2.hide();
                }
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
            } else {
                // Otherwise a new TooltipHandler is created for the view; the instance is not
                // stored by this method.
                new TooltipHandler(view, tooltipText);
            }
        }
    }


    /**
     * Adds a square, tinted icon of sizeDp to the row on a card background with no stroke, padded
     * by a quarter of the size on each side. For example, 48dp gives 12dp padding and leaves 24dp
     * for the image. The icon is hidden from accessibility services.
     */
    public static ImageView addIconButton(PracticeQuizActivity context, LinearLayout topRow, int iconRes, int iconColor, int bgColor, int sizeDp) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setColorFilter(iconColor);
        icon.setBackground(createCardDrawable(context, bgColor, 0));
        int pad = dpToPx(context, sizeDp / 4f);
        icon.setPadding(pad, pad, pad, pad);
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        topRow.addView(icon, new LinearLayout.LayoutParams(dpToPx(context, sizeDp), dpToPx(context, sizeDp)));
        return icon;
    }

    // single header bar
    public static void setupPracticeQuiz(ThemedActivity activity, String screenTitle) {
        // The content view must be set before the header and padding steps, since they look their
        // views up in the inflated layout.
        activity.setContentView(R.layout.activity_practice_quiz);
        setupGameHeaderWindow(activity, screenTitle,
                LanguageTheme.forLanguage(activity, activity.getString(R.string.language)));
        applyContentPadding(activity, activity.findViewById(R.id.gameColumn));
        activity.findViewById(R.id.textViewQuestionNo).setVisibility(View.GONE);
    }

    // Styles the shared header bar.
    public static void setupGameHeader(Activity activity, View root, String screenTitle,
                                       LanguageTheme theme) {
        TextView title = root.findViewById(R.id.gameTitle);
        title.setText(screenTitle);
        ViewCompatHelper.setAccessibilityHeading(title, true);

        ImageButton back = root.findViewById(R.id.gameBack);
        GradientDrawable pill = new GradientDrawable();
        pill.setShape(GradientDrawable.OVAL);
        pill.setColor(ColorUtils.withAlpha(theme.accentColor, 36));
        back.setBackground(pill);
        back.setColorFilter(theme.accentColor, PorterDuff.Mode.SRC_IN);
        back.setOnClickListener(new ClickDispatcher(4, activity));
    }

    // Sets up the game header and the themed progress bar.
    public static ProgressBar setupGameProgress(Activity activity, String screenTitle, String label, LanguageTheme theme) {
        setupGameHeaderWindow(activity, screenTitle, theme);
        applyContentPadding(activity, activity.findViewById(R.id.gameColumn));
        ProgressBar bar = activity.findViewById(R.id.gameProgress);
        bar.setMax(1000);
        bar.setProgressTintList(ColorStateList.valueOf(theme.accentColor));
        ((TextView) activity.findViewById(R.id.textViewPromptLabel)).setText(label);
        ((TextView) activity.findViewById(R.id.textViewScore)).setTextColor(theme.accentColor);
        return bar;
    }

    public static void setupGameHeaderWindow(Activity activity, String screenTitle, LanguageTheme theme) {
        // The decor view is used as the search root so that the header is found anywhere in the
        // window.
        setupGameHeader(activity, activity.getWindow().getDecorView(), screenTitle, theme);
    }

    // popupwindow compat
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(popupWindow, layoutType);
        } else {
            if (!windowLayoutTypeChecked) {
                try {
                    UiHelper.setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                    UiHelper.setWindowLayoutTypeMethod.setAccessible(true);
                } catch (Exception ignored) {
                }
                windowLayoutTypeChecked = true;
            }
            if (UiHelper.setWindowLayoutTypeMethod != null) {
                try {
                    UiHelper.setWindowLayoutTypeMethod.invoke(popupWindow, layoutType);
                } catch (Exception ignored) {
                }
            }
        }
    }

    // top-level styled button

    public static Button addButton(PracticeQuizActivity context, LinearLayout root, int btnId, String text, Runnable click) {
        // Builds a full-width button with 18sp text in its original case, at least 60dp tall with
        // 16dp padding and 12dp above it. It is styled through styleOptionButton with state 1, and
        // its click runs the given Runnable.
        Button btn = new Button(context);
        btn.setId(btnId);
        btn.setText(text);
        btn.setTextSize(18);
        btn.setAllCaps(false);
        btn.setMinHeight(dpToPx(context, 60));
        int pad = dpToPx(context, 16);
        btn.setPadding(pad, pad, pad, pad);
        styleOptionButton(context, btn, 1);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topMargin = dpToPx(context, 12);
        root.addView(btn, p);
        btn.setOnClickListener(new RunnableClickListener(click));
        return btn;
    }

    // Bottom sheet for choosing which verbs to practise.
    public static void showVerbSetSheet(Activity activity, VerbSetDialogState state, androidx.activity.VerbSetSelection selectedVerbs, ArrayList allVerbs, ClickAction onStart) {
        VerbRepository verbTopics = ((MyApplication) activity.getApplication()).getVerbTopics();
        LanguageTheme theme = LanguageTheme.forLanguage(activity, activity.getString(R.string.language));

        // The learnt count decides whether the Learnt pill appears and whether a saved learntOnly
        // flag can stay.
        int learnedCount = 0;
        for (Object verb : allVerbs) {
            if (((VerbTable2) verb).learnt) {
                learnedCount++;
            }
        }

        List<String> availableTopics = verbTopics.topicNames;
        boolean hasLearnedVerbs = learnedCount > 0;

        // Removes selections for topics or flags that no longer exist.
        boolean changed = selectedVerbs.topics.retainAll(availableTopics);
        // Without learnt verbs no Learnt pill is shown, so a saved learntOnly flag could not be
        // switched off from this sheet; it is cleared here.
        if (selectedVerbs.learntOnly && !hasLearnedVerbs) {
            selectedVerbs.learntOnly = false;
            changed = true;
        }
        // save() runs only when the selection actually changed.
        if (changed) {
            selectedVerbs.save();
        }

        // Touching outside cancels the dialog, which goes to the QuizCancelListener set below, not
        // to the start action.
        Dialog dialog = new Dialog(activity, R.style.VerbSetSheetDialog);
        View root = LayoutInflater.from(activity).inflate(R.layout.view_verb_set_sheet, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = root.findViewById(R.id.sheetTitle);
        titleView.setText(state.title);

        TextView messageView = root.findViewById(R.id.sheetMessage);
        String message = state.message;
        // The message view is only made visible here when the message is non-empty; otherwise it
        // keeps the visibility set in the layout.
        if (message != null && !message.isEmpty()) {
            messageView.setText(state.message);
            messageView.setVisibility(View.VISIBLE);
        }

        TextView summaryView = root.findViewById(R.id.sheetSummary);
        Button actionButton = root.findViewById(R.id.sheetAction);
        actionButton.setText(state.actionLabel);

        // Builds all filter pills.
        ViewGroup pillsView = new VerbPillsView(activity);
        ((FrameLayout) root.findViewById(R.id.sheetPillsHolder)).addView(pillsView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ArrayList topicViews = new ArrayList();
        // Pill order is All, Learnt (only when any verb is learnt), then one per topic;
        // topicViews indexes match topicNames, which the listener loop relies on.
        List<String> topicNames = verbTopics.topicNames;
        // Each pill label is the name, a middle dot and a count, as in "All verbs · 120".
        TextView targetView = createOptionView(activity, "All verbs \u00b7 " + allVerbs.size());
        pillsView.addView(targetView);
        TextView learnedView;
        if (learnedCount > 0) {
            learnedView = createOptionView(activity, "Learnt verbs \u00b7 " + learnedCount);
            pillsView.addView(learnedView);
        } else {
            learnedView = null;
        }
        for (String topicName : topicNames) {
            StringBuilder targetBuilder = new StringBuilder();
            targetBuilder.append(topicName);
            targetBuilder.append(" \u00b7 ");
            // A topic with no entry in countsByTopic gets a null count here.
            Integer countNull = verbTopics.countsByTopic.get(topicName);
            // A topic with no count shows 0.
            TextView topicView = createOptionView(activity, targetBuilder.append(countNull == null ? 0 : countNull.intValue()).toString());
            pillsView.addView(topicView);
            topicViews.add(topicView);
        }

        // The updater holds every pill, the summary and the action button, so toggling any one
        // pill can restyle them all.
        TopicSummaryUpdater refresh = new TopicSummaryUpdater(activity, targetView, selectedVerbs, theme, learnedView,
                topicViews, topicNames, verbTopics, allVerbs, state, summaryView, actionButton);
        // The integer tells the shared toggle listener which pill it is on: 0 for All and 1 for
        // Learnt.
        targetView.setOnClickListener(new ToggleClickListener(selectedVerbs, refresh, 0));
        if (learnedView != null) {
            learnedView.setOnClickListener(new ToggleClickListener(selectedVerbs, refresh, 1));
        }
        for (int i = 0; i < topicViews.size(); i++) {
            String topicName = topicNames.get(i);
            ((TextView) topicViews.get(i)).setOnClickListener(new TopicToggleListener(selectedVerbs, topicName, refresh));
        }

        // Running the updater once before the dialog shows makes the pills and summary match the
        // saved selection from the start.
        refresh.run();

        // The start listener receives the dialog, the selection and the verb data, so the chosen
        // verbs can be worked out when Start is pressed.
        actionButton.setOnClickListener(new QuizStartListener(dialog, onStart, selectedVerbs, verbTopics, allVerbs));
        dialog.setOnCancelListener(new QuizCancelListener(1, onStart));

        Window window = dialog.getWindow();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is capped at 560dp. For example, a 1080px-wide screen at density 3 caps at
        // 1680px, so the sheet uses the full 1080px.
        int sheetWidth = Math.min(metrics.widthPixels, dpToPx(activity, 560));
        int sheetMaxHeight = metrics.heightPixels - dpToPx(activity, 96);
        // Gravity bottom together with a wrap-content height makes the dialog sit at the bottom
        // edge like a sheet.
        window.setGravity(Gravity.BOTTOM);

        window.setLayout(sheetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewCompatHelper.setAccessibilityDelegate(root, new ViewAccessibilityDelegate(activity));

        // Shrinks the scroll area when the sheet would be taller than the screen allows.
        ScrollView scroll = root.findViewById(R.id.sheetScroll);
        // Measuring with the exact sheet width and an unspecified height gives the sheet's natural
        // height before it is shown.
        root.measure(View.MeasureSpec.makeMeasureSpec(sheetWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // For example, a natural height of 2000px against a maximum of 1800px gives an overage of
        // 200, so the scroll view loses 200px; its height never goes below 0.
        int overage = root.getMeasuredHeight() - sheetMaxHeight;
        if (overage > 0) {
            ViewGroup.LayoutParams p = scroll.getLayoutParams();
            p.height = Math.max(scroll.getMeasuredHeight() - overage, 0);
            scroll.setLayoutParams(p);
        }

        dialog.show();
    }

    // Shows the dialog and tints its buttons with the theme accent.
    public static void tintDialogButtons(AlertDialogHost dialogHost, LanguageTheme theme) {
        // The button fields are read after impl.show(); any button that is still null is skipped.
        AlertDialogImpl impl = dialogHost.getDialogImpl();
        AlertDialogButtons controller = impl.buttons;
        impl.show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button;
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                button = controller.neutralButton;
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                button = controller.negativeButton;
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                button = controller.positiveButton;
            } else {
                button = null;
            }
            if (button != null) {
                button.setTextColor(theme.accentColor);
            }
        }
    }

    // applying padding to content does not affect header/navigation of page.
    public static void applyContentPadding(Activity activity, View content) {
        // Adds 16dp of side padding, plus half of any width beyond 672dp. For example, a 1440px
        // screen at density 2 has a 1344px maximum, so 48px is added to 32px, giving 80px per
        // side; narrower screens get just the 16dp. Top and bottom padding are kept.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int maxContentWidth = dpToPx(activity, 672);
        // on wide screens this padding keeps the column centred at the maximum width
        int wideScreenPadding = Math.max(0, (screenWidth - maxContentWidth) / 2);
        int padding = dpToPx(activity, 16) + wideScreenPadding;
        content.setPadding(padding, content.getPaddingTop(), padding, content.getPaddingBottom());
    }

    /**
     * Builds the sheet state with the caller's title, message and minimum verb count and a "Start"
     * label, then opens the sheet with the application's shared selection.
     */
    public static void showVerbSetDialog(Activity activity, String title, String message, int verbCount, ClickAction onStart) {
        MyApplication application = (MyApplication) activity.getApplication();

        VerbSetDialogState state = new VerbSetDialogState();
        state.title = title;
        state.message = message;
        state.actionLabel = "Start";
        // The minimum number of verbs the game needs is carried in the state's minimumVerbs field.
        state.minimumVerbs = verbCount;

        androidx.activity.VerbSetSelection selectedFlags;
        // The selection is created once per application under the application's lock, backed by
        // the "verb_sets" preferences, and then reused so choices carry from one sheet to the
        // next.
        synchronized (application) {
            if (application.verbSetSelection == null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("verb_sets", Context.MODE_PRIVATE);
                application.verbSetSelection = new androidx.activity.VerbSetSelection(new ClickAction(22, sharedPreferences));
            }
            selectedFlags = application.verbSetSelection;
        }

        showVerbSetSheet(activity, state, selectedFlags, application.getVerbs(), onStart);
    }

    // This just appends to the linear layout.
    public static TextView addSectionLabel(PracticeQuizActivity context, LinearLayout root, String text) {

        // The label is added with isTag false, so it is not marked as a heading despite the bold
        // style.
        TextView label = addLabelView(context, root, text, 12, false);
        label.setTextColor(getColorCompat(context, R.color.home_text_secondary));
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        label.setLetterSpacing(0.06f);
        return label;
    }


    /**
     * Appends a vertical card to the column with 20dp side and 16dp vertical padding, a surface
     * fill with a 1dp stroke, and 14dp of space above it.
     */
    public static LinearLayout addCard(ThemedActivity activity, LinearLayout root) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(activity, 20), dpToPx(activity, 16), dpToPx(activity, 20), dpToPx(activity, 16));
        card.setBackground(createCardDrawable(activity,
                getColorCompat(activity, R.color.home_surface), getColorCompat(activity, R.color.home_stroke)));
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cp.topMargin = dpToPx(activity, 14);
        root.addView(card, cp);
        return card;
    }

    // Gradient background with a ripple for answer buttons.
    public static void styleAnswerButton(Activity activity, Button button, LanguageTheme theme, int state) {
        // States 1 and 2 use the solid correct and wrong colours at both ends, so their gradient
        // is flat; any other state fades from the theme accent to that accent blended 28% towards
        // black.
        int accent, accentDeep;
        GradientDrawable fill = new GradientDrawable();
        switch (androidx.fragment.app.StyleStates.toCase(state)) {
            case 1:
                accent = getColorCompat(activity, R.color.game_correct_solid);
                accentDeep = accent;
                break;
            case 2:
                accent = getColorCompat(activity, R.color.game_wrong_solid);
                accentDeep = accent;
                break;
            default:
                accent = theme.accentColor;
                accentDeep = ColorUtils.blendColors(accent, Color.BLACK, 0.28f);
                break;
        }
        fill.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        fill.setColors(new int[] { accent, accentDeep });
        fill.setCornerRadius(dpToPx(activity, 18));
        // The ripple is the contrasting colour at alpha 60, and the text contrast is judged
        // against the gradient's midpoint colour, so it fits both ends.
        int rippleColor = ColorUtils.withAlpha(getContrastColor(accent), 60);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), fill, null);
        button.setBackground(ripple);
        button.setTextColor(getContrastColor(ColorUtils.blendColors(accent, accentDeep, 0.5f)));
    }


    // Tints the icon with the track colour or the wrong-answer colour.
    public static void tintImageView(Context context, ImageView image, boolean success) {
        image.setColorFilter(getColorCompat(context, success ? R.color.game_track : R.color.game_wrong_stroke),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Chooses fill, stroke and text colours for the correct, wrong or neutral look from the mapped
     * state and wraps the shape in a ripple of the stroke colour. The stroke width tests the raw
     * state value: 1dp when it is 1 and 2dp otherwise.
     */
    public static void styleOptionButton(Context context, TextView button, int state) {
        int fill, stroke, text;
        switch (androidx.fragment.app.StyleStates.toCase(state)) {
            case 1:
                fill = getColorCompat(context, R.color.game_correct_fill);
                stroke = getColorCompat(context, R.color.game_correct_stroke);
                text = getColorCompat(context, R.color.game_correct_text);
                break;
            case 2:
                fill = getColorCompat(context, R.color.game_wrong_fill);
                stroke = getColorCompat(context, R.color.game_wrong_stroke);
                text = getColorCompat(context, R.color.game_wrong_text);
                break;
            default:
                fill = getColorCompat(context, R.color.home_surface);
                stroke = getColorCompat(context, R.color.home_stroke);
                text = getColorCompat(context, R.color.home_text_primary);
                break;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(dpToPx(context, 16));
        shape.setStroke(dpToPx(context, state == 1 ? 1 : 2), stroke);
        int rippleColor = getColorCompat(context, R.color.home_stroke);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, null);
        button.setBackground(ripple);
        button.setTextColor(text);
    }


    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkSelfPermissionCompat(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String pkg = context.getPackageName();
        // The standard permission check comes first; a denial there returns -1 without checking
        // any app op.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        int sdk = Build.VERSION.SDK_INT;
        // An app op is only looked up from API 23; on older versions op stays null and a granted
        // permission returns 0 at once.
        String op = sdk >= 23 ? AppOpsApi23.permissionToOp(permission) : null;
        if (op != null) {
            // With no package name, the first package registered for this uid is used; if none is
            // registered, -1 is returned.
            if (pkg == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return -1;
                }
                pkg = packages[0];
            }
            int mode = AppOpsManager.MODE_IGNORED;
            if (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), pkg)) {
                // On API 29 and up the op must be allowed both for the calling uid and for this
                // uid with its op package name; on API 23 to 28 noteOp does the check and also
                // records the access.
                if (sdk >= 29) {
                    AppOpsManager appOps = AppOpsApi29.getAppOpsManager(context);
                    mode = AppOpsApi29.checkOp(appOps, op, Binder.getCallingUid(), pkg);
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = AppOpsApi29.checkOp(appOps, op, uid, AppOpsApi29.getOpPackageName(context));
                    }
                } else if (sdk >= 23) {
                    mode = AppOpsApi23.noteOp(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, pkg);
                }
            } else if (sdk >= 23) {
                mode = AppOpsApi23.noteOp(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, pkg);
            }
            // Any mode other than MODE_ALLOWED, including ignored or errored, returns -2.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Styles a gap-fill box by mapped state: 1 gives an accent 2dp border on the surface colour, 2
     * the correct colours with 1dp, 3 the wrong colours with 2dp, and any other state neutral
     * colours with 1dp. The corner radius is always 12dp.
     */
    public static void styleGapFill(GapFill fill, TextView target, LanguageTheme theme, int state) {
        int surface, stroke, text;
        int strokeWidth;
        switch (androidx.fragment.app.StyleStates.toCase(state)) {
            case 1:
                surface = getColorCompat(fill, R.color.home_surface);
                stroke = theme.accentColor;
                text = getColorCompat(fill, R.color.home_text_primary);
                strokeWidth = 2;
                break;
            case 2:
                surface = getColorCompat(fill, R.color.game_correct_fill);
                stroke = getColorCompat(fill, R.color.game_correct_stroke);
                text = getColorCompat(fill, R.color.game_correct_text);
                strokeWidth = 1;
                break;
            case 3:
                surface = getColorCompat(fill, R.color.game_wrong_fill);
                stroke = getColorCompat(fill, R.color.game_wrong_stroke);
                text = getColorCompat(fill, R.color.game_wrong_text);
                strokeWidth = 2;
                break;
            default:
                surface = getColorCompat(fill, R.color.home_background);
                stroke = getColorCompat(fill, R.color.home_stroke);
                text = getColorCompat(fill, R.color.home_text_primary);
                strokeWidth = 1;
                break;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(surface);
        shape.setCornerRadius(dpToPx(fill, 12));
        shape.setStroke(dpToPx(fill, strokeWidth), stroke);
        target.setBackground(shape);
        target.setTextColor(text);
    }

    // returns verbs filtered by flags/flagstates
    public static ArrayList filterVerbsByFlag(androidx.activity.VerbSetSelection selectedFlags, VerbRepository verbTopics, List allVerbs) {
        // Keeps the verbs in their original order, testing each verb's learnt flag and topics
        // against the selection.
        ArrayList verbsForFilter = new ArrayList();
        for (Object o : allVerbs) {
            VerbTable2 verb = (VerbTable2) o;
            if (selectedFlags.accepts(verb.learnt, verbTopics.topicsOf(verb))) {
                verbsForFilter.add(verb);
            }
        }
        return verbsForFilter;
    }

    // returns rounded rectangle with rgb + radius, optionally stroked
    public static GradientDrawable createCardDrawable(ThemedActivity context, int fill, int stroke) {
        GradientDrawable card = new GradientDrawable();
        card.setColor(fill);
        card.setCornerRadius(dpToPx(context, 20));
        // A stroke colour of 0 means no border, so fully transparent black cannot be used as a
        // stroke here.
        if (stroke != 0) {
            card.setStroke(dpToPx(context, 1), stroke);
        }
        return card;
    }

    // Recursively sorts the views under root into the given lists by type.
    public static void collectViewsByType(View root, ArrayList buttons, ArrayList spinners, ArrayList editTexts, ArrayList listViews) {
        // The order of the checks matters: ListView and Spinner are ViewGroups, and because they
        // match first their children are never visited. EditText is tested before Button, and any
        // other ViewGroup is searched depth first in child order. A view that matches no branch
        // and is not a group is skipped.
        if (root instanceof ListView) {
            listViews.add((ListView) root);
        } else if (root instanceof Spinner) {
            spinners.add((Spinner) root);
        } else if (root instanceof EditText) {
            editTexts.add((EditText) root);
        } else if (root instanceof Button) {
            buttons.add((Button) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViewsByType(group.getChildAt(i), buttons, spinners, editTexts, listViews);
            }
        }
    }

    // add label at the bottom of linear layout root, return reference
    public static TextView addLabelView(ThemedActivity context, LinearLayout root, CharSequence text, int textSp, boolean isTag) {
        // Appends a full-width label with 8dp vertical padding and the primary text colour; with
        // isTag set it is also bold and marked as an accessibility heading.
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(textSp);
        label.setTextColor(getColorCompat(context, R.color.home_text_primary));
        label.setPadding(0, dpToPx(context, 8), 0, dpToPx(context, 8));
        if (isTag) {
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            ViewCompatHelper.setAccessibilityHeading(label, true);
        }
        root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    public static boolean isLandscape(VerbList activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // Puts a tinted 22dp icon at the end of the button.
    public static void setIconDrawable(PracticeQuizActivity context, Button button, int id, int color) {
        // mutate() keeps the tint from spreading to other drawables loaded from the same resource,
        // and explicit bounds are needed because setCompoundDrawablesRelative uses the bounds
        // already set. The relative end slot puts the icon on the right in LTR layouts and on the
        // left in RTL ones.
        Drawable dr = ContextDrawableCompat.getDrawable(context, id).mutate();
        dr.setTint(color);
        dr.setBounds(0, 0, dpToPx(context, 22), dpToPx(context, 22));
        button.setCompoundDrawablesRelative(null, null, dr, null);
        button.setCompoundDrawablePadding(dpToPx(context, 12));
    }

    // Looks for a system emoji font provider and builds a config for it.
    public static androidx.emoji2.text.EmojiFontConfig buildEmojiFontConfig(Context context) {
        // Signatures are read with the SigningInfo-based reader from API 28 and with the older
        // reader before that.
        androidx.emoji2.text.SignatureReader defaultEmojiConfig = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.SigningInfoReader(0)
                : new androidx.emoji2.text.SignatureReader(0);
        PackageManager pm = context.getPackageManager();
        PreconditionCompat.checkNotNull(pm, "Package manager required to locate emoji font provider");
        Intent emojiProviderIntent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        // Lists every content provider that handles the emoji font action, then takes the first
        // whose application has FLAG_SYSTEM set.
        Iterator<ResolveInfo> iterator = pm.queryIntentContentProviders(emojiProviderIntent, 0).iterator();
        ProviderInfo providerInfo = null;
        while (iterator.hasNext()) {
            ProviderInfo candidate = iterator.next().providerInfo;
            if (candidate == null) {
                continue;
            }
            ApplicationInfo applicationInfo = candidate.applicationInfo;
            // Only a provider from a preinstalled system package is used; the first one found wins.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = candidate;
                break;
            }
        }
        EmojiFontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String providerPackage = providerInfo.packageName;
                // All of the provider package's signatures are added as one list, wrapped as the
                // single certificate set for the font request.
                Signature[] certs = defaultEmojiConfig.getSignatures(pm, providerPackage);
                ArrayList idList = new ArrayList();
                for (Signature signature : certs) {
                    idList.add(signature.toByteArray());
                }
                List certificates = Collections.singletonList(idList);
                fontRequest = new EmojiFontRequest(authority, providerPackage, "emojicompat-emoji-font", certificates);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        return fontRequest != null
                ? new androidx.emoji2.text.EmojiFontConfig(new androidx.emoji2.text.EmojiFontLoader(context, fontRequest))
                : null;
    }

    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        // Only API 26 and up unwrap, so a wrapped callback is returned unchanged on older
        // versions.
        if (callback instanceof WrappedActionModeCallback && Build.VERSION.SDK_INT >= 26) {
            return ((WrappedActionModeCallback) callback).wrappedCallback;
        }
        return callback;
    }

    /**
     * Below API 28 this tracks captured key codes in a tracker stored as a tag on the view. The
     * same KeyEvent object is handled once: a repeat call with it returns false. On ACTION_UP the
     * captured entry for that key code is removed after it is read. Whenever a captured target
     * exists for the key, the method returns true, attached or not. API 28 and up always return
     * false here.
     */
    public static boolean handleUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        if (Build.VERSION.SDK_INT < 28) {
            UnhandledKeyTracker tracker = (UnhandledKeyTracker) view.getTag(R.id.tag_unhandled_key_event_manager);
            Reference reference = null;
            if (tracker == null) {
                tracker = new UnhandledKeyTracker();
                tracker.listenerViews = null;
                tracker.capturedKeys = null;
                tracker.lastEvent = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            Reference lastEvent = tracker.lastEvent;
            if (lastEvent == null || lastEvent.get() != keyEvent) {
                // Weak references keep the tracker from holding on to the event or to the captured
                // views.
                tracker.lastEvent = new WeakReference<>(keyEvent);
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = tracker.capturedKeys;
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    int index = capturedKeys.indexOfKey(keyEvent.getKeyCode());
                    if (index >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(index);
                        capturedKeys.removeAt(index);
                    }
                }
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(keyEvent.getKeyCode());
                }
                if (reference != null) {
                    View target = (View) reference.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                KeyListenerSupport.dispatchToListener();
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback actionModeCallback, TextView textView) {
        // Wrapping happens only on API 26 and 27, and never for null or already wrapped callbacks,
        // so a callback is never wrapped twice.
        return (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || actionModeCallback instanceof WrappedActionModeCallback || actionModeCallback == null) ? actionModeCallback : new WrappedActionModeCallback(actionModeCallback, textView);
    }

    /**
     * Routes a key event through compat steps below API 28; a null dispatcher returns false and
     * API 28 and up hand the event to the dispatcher directly. For an Activity, the menu key is
     * offered first to the action bar's onMenuKeyEvent found through reflection. A Dialog's
     * private key listener is given the first chance. Any other callback tries the view's
     * unhandled-key tracker and then the dispatcher.
     */
    public static boolean dispatchKeyEventCompat(final KeyEventTarget keyEventDispatcher, final View view, final Window.Callback callback, final KeyEvent keyEvent) {
        if (keyEventDispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return keyEventDispatcher.dispatch(keyEvent);
        }
        if (callback instanceof Activity) {
            final Activity activity = (Activity) callback;
            // onUserInteraction is called for every key that reaches this branch, before any
            // handler has a chance at it.
            activity.onUserInteraction();
            final Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                final ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!menuKeyEventMethodFetched) {
                        try {
                            UiHelper.menuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyEventMethodFetched = true;
                    }
                    boolean handled = false;
                    Method menuKeyMethod = UiHelper.menuKeyEventMethod;
                    if (menuKeyMethod != null) {
                        try {
                            Object result = menuKeyMethod.invoke(actionBar, keyEvent);
                            // A null result from the reflective call leaves handled false, so the
                            // event continues to the window.
                            if (result != null) {
                                handled = (Boolean) result;
                            }
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
            }
            // The three stages short-circuit: the window's views, then the unhandled-key tracker,
            // then the activity's own key callbacks through KeyEvent.dispatch with the decor
            // view's dispatcher state.
            return window.superDispatchKeyEvent(keyEvent) || handleUnhandledKeyEvent(window.getDecorView(), keyEvent) || keyEvent.dispatch(activity, (window.getDecorView() != null) ? window.getDecorView().getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            final Dialog dialog = (Dialog) callback;
            if (!dialogKeyListenerFetched) {
                try {
                    UiHelper.dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    UiHelper.dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogKeyListenerFetched = true;
            }
            DialogInterface.OnKeyListener listener = null;
            Field keyListenerField = UiHelper.dialogKeyListenerField;
            if (keyListenerField != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) keyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                    listener = null;
                }
            }
            // When the dialog's listener returns true the event stops here; otherwise it passes
            // through the same window, tracker and KeyEvent.dispatch chain as the activity path.
            if (listener == null || !listener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                final Window window = dialog.getWindow();
                return window.superDispatchKeyEvent(keyEvent) || handleUnhandledKeyEvent(window.getDecorView(), keyEvent) || keyEvent.dispatch(dialog, (window.getDecorView() != null) ? window.getDecorView().getKeyDispatcherState() : null, dialog);
            }
            return true;
        }
        else {
            if (view != null && handleUnhandledKeyEvent(view, keyEvent)) {
                return true;
            }
            if (keyEventDispatcher.dispatch(keyEvent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the activity's current content into the dictionary chrome layout and sets up its
     * header. It must run after setContentView; with no content yet it returns null and changes
     * nothing.
     */
    public static View wrapContentWithChrome(final Activity activity, final String title) {
        final ViewGroup rootParent = activity.findViewById(android.R.id.content);
        if (rootParent == null || rootParent.getChildCount() == 0) {
            return null;
        }
        final LanguageTheme languageTheme = LanguageTheme.forLanguage(activity, activity.getString(R.string.language));
        final View originalContent = rootParent.getChildAt(0);
        // The content has to leave its old parent before it is added to the slot, since a view can
        // have only one parent at a time.
        rootParent.removeView(originalContent);
        // Inflating with the parent but attachToRoot false resolves the chrome's root layout
        // parameters against the content container without attaching it yet.
        final View chrome = activity.getLayoutInflater().inflate(R.layout.view_dictionary_chrome, rootParent, false);
        ((ViewGroup) chrome.findViewById(R.id.dictionarySlot)).addView(originalContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootParent.addView(chrome);
        setupGameHeaderWindow(activity, title, languageTheme);
        activity.findViewById(R.id.textViewQuestionNo).setVisibility(View.GONE);
        applyContentPadding(activity, activity.findViewById(R.id.dictionaryHeaderHolder));
        return originalContent;
    }

    public static int dpToPx(final Context c, final float value) {
        // For example, 16dp at density 2.75 is 44px; rounding rather than truncating keeps small
        // sizes from shrinking.
        return Math.round(value * c.getResources().getDisplayMetrics().density);
    }

    // Clears the unthemed entries of a ThemedResourceCache through reflection.
    public static void flush(Object cache) {
        if (!UiHelper.themedCacheClassChecked) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException exception) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", exception);
            }
            UiHelper.themedCacheClassChecked = true;
        }
        Class cacheClass = UiHelper.themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }
        if (!UiHelper.unthemedEntriesChecked) {
            try {
                UiHelper.unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                UiHelper.unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException noSuchFieldException) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", noSuchFieldException);
            }
            UiHelper.unthemedEntriesChecked = true;
        }
        Field field = UiHelper.unthemedEntriesField;
        if (field != null) {
            LongSparseArray value;
            try {
                value = (LongSparseArray) field.get(cache);
            } catch (IllegalAccessException illegalAccessException) {
                Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", illegalAccessException);
                value = null;
            }
            if (value != null) {
                value.clear();
            }
        }
    }

}
