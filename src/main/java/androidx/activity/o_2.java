package androidx.activity;

import android.content.SharedPreferences;

import app.log.ClickAction;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The verb-set selection: a holds the chosen topics in the order they were picked, b keeps only
 * learnt verbs. With a ClickAction whose payload is SharedPreferences the selection is read from
 * it here and written back by f(); with null nothing is saved.
 */
public final class o_2 {
    public Object a;
    public boolean b;
    public final ClickAction c;

    public o_2(ClickAction store) {
        this.c = store;
        LinkedHashSet<String> topics = new LinkedHashSet<>();
        if (store != null) {
            SharedPreferences preferences = (SharedPreferences) store.payload;
            String saved = preferences.getString("topics", "");
            if (!saved.isEmpty()) topics.addAll(Arrays.asList(saved.split("\n")));
            b = preferences.getBoolean("learnt", false);
        }
        a = topics;
    }

    // True when nothing narrows the set: no topic chosen and not learnt-only.
    public final boolean a() {
        return ((LinkedHashSet<String>) a).isEmpty() && !b;
    }

    // A verb passes when it is learnt (if learnt-only) and has one of the chosen topics (if any).
    public final boolean b(Boolean learnt, Set<String> topics) {
        if (b && !learnt) return false;
        LinkedHashSet<String> chosen = (LinkedHashSet<String>) a;
        if (chosen.isEmpty()) return true;
        for (String topic : topics) {
            if (chosen.contains(topic)) return true;
        }
        return false;
    }

    // Called after every change.
    public final void f() {
        if (c == null) return;
        ((SharedPreferences) c.payload).edit()
                .putString("topics", String.join("\n", (LinkedHashSet<String>) a))
                .putBoolean("learnt", b)
                .apply();
    }

    // "All verbs", "Learnt verbs", "Food, Travel" or "Learnt verbs in Food, Travel".
    public final String g() {
        LinkedHashSet<String> chosen = (LinkedHashSet<String>) a;
        if (chosen.isEmpty()) return b ? "Learnt verbs" : "All verbs";
        String topics = String.join(", ", chosen);
        return b ? "Learnt verbs in " + topics : topics;
    }
}
