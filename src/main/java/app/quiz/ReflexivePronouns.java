package app.quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Static data and helpers for reflexive pronouns: a set of language names, the reflexive
 * pronouns of each language, and patterns for elided and hyphenated pronoun forms
 */
public abstract class ReflexivePronouns {
    /**
     * Membership here differs from the keys of pronounsByLanguage. Greek, Hungarian, Turkish,
     * Albanian and Swahili are listed here but have no pronouns. French, German, Dutch and the
     * Nordic languages have pronouns but are not listed here.
     */
    public static final HashSet reflexiveLanguages =
            new HashSet<>(Arrays.asList("Albanian", "Bulgarian", "Croatian", "Greek", "Hungarian",
                    "Italian", "Polish", "Portuguese", "Romanian", "Spanish", "Swahili",
                    "Turkish"));

    /** Reflexive pronouns keyed by language name */
    public static final HashMap<String, HashSet<String>> pronounsByLanguage = new HashMap<>();

    static {
        addPronouns("Polish", "się");
        addPronouns("Croatian", "se");
        addPronouns("Bulgarian", "се");
        addPronouns("Spanish", "me", "te", "se", "nos", "os");
        addPronouns("Italian", "mi", "ti", "si", "ci", "vi");
        addPronouns("Portuguese", "me", "te", "se", "nos", "vos");
        addPronouns("French", "me", "te", "se", "nous", "vous");
        addPronouns("Romanian", "mă", "te", "se", "ne", "vă");
        addPronouns("German", "mich", "dich", "sich", "uns", "euch");
        // "je/zich" is one entry; findLongestPrefix splits it on '/' and also tries "je", "zich"
        // and the whole string.
        addPronouns("Dutch", "me", "je", "je/zich", "zich", "ons");

        addPronouns("Danish", "mig", "dig", "sig", "os", "jer");
        addPronouns("Norwegian", "meg", "deg", "seg", "oss", "dere");
        addPronouns("Swedish", "mig", "dig", "sig", "oss", "er");

        addPronouns("Icelandic", "mig", "þig", "sig", "okkur", "ykkur", "mér", "þér", "sér",
                "mín", "þín", "sín", "okkar", "ykkar");
    }

    /**
     * Matches a word starting with an elided pronoun (j', m', t', s'), capturing the pronoun
     * and the rest of the word
     */
    public static final java.util.regex.Pattern elisionPattern =
            java.util.regex.Pattern.compile("^([jmts]['’])(.+)$",
                    java.util.regex.Pattern.CASE_INSENSITIVE
                            | java.util.regex.Pattern.UNICODE_CASE);

    /**
     * Matches a verb with a hyphenated pronoun suffix (-me, -te, -se, -nos, -vos), optionally
     * followed by one more hyphenated part
     */
    public static final java.util.regex.Pattern reflexiveSuffixPattern =
            java.util.regex.Pattern.compile("^([^-]+)(-(?:me|te|se|nos|vos))(?:-([^-]+))?$",
                    java.util.regex.Pattern.CASE_INSENSITIVE
                            | java.util.regex.Pattern.UNICODE_CASE);

    /**
     * Returns the longest of the given entries, their '/'-separated parts or the joined
     * leading parts, that the query starts with followed by a space; null if none does
     */
    public static String findLongestPrefix(String query, String[] prefixes) {
        String longest = null;

        for (String prefix : prefixes) {
            // Candidates are the whole entry, each '/' part, and each join of the leading parts.
            // For "je/zich" that is "je/zich", "je", "je", "zich", "je/zich"; the duplicates do no
            // harm.
            ArrayList<String> allPrefixes = new ArrayList<>();
            allPrefixes.add(prefix);

            String[] parts = prefix.split("/");
            String cumulative = "";
            for (String p : parts) {
                allPrefixes.add(p);
                if (cumulative.isEmpty()) {
                    cumulative = p;
                } else {
                    cumulative = cumulative + "/" + p;
                }
                allPrefixes.add(cumulative);
            }

            for (String pre : allPrefixes) {
                // Skips empty parts such as the middle of "a//b"; otherwise " " would match any
                // query starting with a space.
                if (pre.isEmpty()) {
                    continue;
                }
                // The trailing space requires a whole word, so "se" does not match "sed", and a
                // query that is only the prefix matches nothing.
                if (query.startsWith(pre + " ")) {
                    // Strictly longer only, so among equal lengths the first one found is kept.
                    if (longest == null || pre.length() > longest.length()) {
                        longest = pre;
                    }
                }
            }
        }

        return longest;
    }

    public static void addPronouns(String language, String... pronouns) {
        HashSet<String> items = new HashSet<>(Arrays.asList(pronouns));
        // Replaces any earlier set for the same language; duplicate pronouns in one call collapse.
        pronounsByLanguage.put(language, items);
    }
}
