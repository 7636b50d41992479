/*
 * Holds which verbs a practice set covers and tests verbs against it. The constructor restores the
 * topics and the learnt flag from the store's SharedPreferences. Callers then change the public
 * fields and call save() to write them back. accepts and selectsAll apply the filter, and summary
 * turns it into a label.
 */
package androidx.activity;

import android.content.SharedPreferences;

import app.log.ClickAction;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The verb-set selection: topics holds the chosen topics in the order they were picked,
 * learntOnly keeps only learnt verbs. With a ClickAction whose payload is SharedPreferences the
 * selection is read from it here and written back by save(); with null nothing is saved.
 */
public final class VerbSetSelection {
    /**
     * Insertion order plus no duplicates, so summary() lists topics in the order they were picked
     * and a topic picked twice appears once.
     */
    public final LinkedHashSet<String> topics = new LinkedHashSet<>();
    public boolean learntOnly;
    public final ClickAction store;

    public VerbSetSelection(ClickAction store) {
        this.store = store;
        if (store != null) {
            SharedPreferences preferences = (SharedPreferences) store.payload;
            String saved = preferences.getString("topics", "");
            // save() joins the topics with newlines; the isEmpty check keeps a stored empty value
            // from turning into one blank topic.
            if (!saved.isEmpty()) topics.addAll(Arrays.asList(saved.split("\n")));
            learntOnly = preferences.getBoolean("learnt", false);
        }
    }

    // True when nothing narrows the set: no topic chosen and not learnt-only.
    public final boolean selectsAll() {
        return topics.isEmpty() && !learntOnly;
    }

    // A verb passes when it is learnt (if learnt-only) and has one of the chosen topics (if any).
    public final boolean accepts(Boolean learnt, Set<String> verbTopics) {
        if (learntOnly && !learnt) return false;
        // With no topic chosen, the topic test is skipped, so a verb whose verbTopics is empty
        // still passes.
        if (topics.isEmpty()) return true;
        // Any overlap is enough: chosen {Food, Travel} accepts a verb tagged {Travel} and rejects
        // one tagged only {Work}.
        for (String topic : verbTopics) {
            if (topics.contains(topic)) return true;
        }
        return false;
    }

    // Called after every change.
    public final void save() {
        // With no store the selection lives only in memory; apply() writes asynchronously and does
        // not report failure.
        if (store == null) return;
        ((SharedPreferences) store.payload).edit()
                .putString("topics", String.join("\n", topics))
                .putBoolean("learnt", learntOnly)
                .apply();
    }

    // "All verbs", "Learnt verbs", "Food, Travel" or "Learnt verbs in Food, Travel".
    public final String summary() {
        if (topics.isEmpty()) return learntOnly ? "Learnt verbs" : "All verbs";
        String names = String.join(", ", topics);
        return learntOnly ? "Learnt verbs in " + names : names;
    }
}
