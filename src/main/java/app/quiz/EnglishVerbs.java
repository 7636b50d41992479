/*
 * Builds English past-tense phrases for each pronoun from a verb entry in which '|' separates the
 * verb from a trailing particle, and joins strings without case-insensitive duplicates.
 * conjugateForms tests the entry's first word against the stative set, then builds either "used
 * to" forms or "was/were" plus a gerund, using splitVerbParts for the base and particle. The
 * participle set decides whether a "be" entry keeps its complement as written. Fixed verbs such as
 * can, must and be overwrite the built forms at the end.
 */
package app.quiz;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * English verb helpers: past progressive forms, joining distinct values, and splitting a verb
 * entry at '|' into its base form and the part that follows.
 */
public abstract class EnglishVerbs {
    /**
     * Matched against the lower-cased first word of the entry; a hit switches conjugateForms to
     * "used to" forms.
     */
    public static final HashSet stativeVerbs = new HashSet(Arrays.asList("know",
            "want", "need", "believe", "understand", "belong", "own", "mean", "seem",
            "contain", "cost", "depend", "prefer", "hate", "like", "love", "owe",
            "possess", "recognise", "recognize", "suppose", "doubt", "matter",
            "lack", "resemble", "suit", "fit", "consist", "deserve", "realise", "realize"));

    /**
     * A "be " entry followed by one of these words still goes through gerund building, so "be
     * seen" becomes "being seen" rather than "seen".
     */
    public static final HashSet pastParticiples = new HashSet(Arrays.asList("seen", "spoken", "beaten", "cleaned", "left", "found"));

    /**
     * Builds one form per pronoun: "used to" forms for stative verbs, otherwise past
     * progressive forms ("was going"), with special cases for can, must and be.
     */
    public static ArrayList conjugateForms(String verb, String[] pronouns) {
        int i = 0;
        boolean stative = false;
        ArrayList forms = new ArrayList();
        if (verb != null) {
            String lowerCase = verb.trim().toLowerCase(Locale.ROOT);
            int length = lowerCase.length();
            int end = 0;
            // Scans up to the first '|' or space; if neither is found, end is the full length, so
            // "know|about", "know about" and "know" all test "know".
            while (true) {
                if (end < lowerCase.length()) {
                    char charAt = lowerCase.charAt(end);
                    if (charAt == '|' || charAt == ' ') {
                        break;
                    }
                    end++;
                } else {
                    end = length;
                    break;
                }
            }
            if (stativeVerbs.contains(lowerCase.substring(0, end))) {
                stative = true;
            }
        }
        if (stative) {
            for (String pronoun : pronouns) {
                forms.add(pronoun + " used to " + verb.replace("|", ""));
            }
        } else {
            // Indexed by pronoun position, so pronouns may hold at most six entries on this path
            // and are read in this order.
            String[] pastBe = {"was", "were", "was", "were", "were", "were"};
            String replace = verb.replace("|", "");
            String complement;
            buildGerund: {
                // "be" with anything but a listed participle keeps the rest as it is
                if (replace.startsWith("be ")) {
                    complement = replace.substring(3).trim();
                    if (!pastParticiples.contains(complement)) {
                        break buildGerund;
                    }
                }
                String[] verbParts = splitVerbParts(verb);
                Log.d("Verb Parts", "" + verbParts);

                String base = verbParts[0];
                String particle = verbParts[1];
                Log.d("Verb Parts 0", base);

                Log.d("Verb Parts 1", particle);

                // A "be " entry that reaches this line has a listed participle. The base becomes
                // "be" and the particle keeps its leading space, so "be seen" gives "being" + "
                // seen".
                if (verb.length() >= 3 && verb.substring(0, 3).equalsIgnoreCase("be ")) {
                    particle = verb.substring(2);
                    base = "be";
                }

                // Both substrings need a base of at least two characters.
                String last = base.substring(base.length() - 1);
                String beforeLast = base.substring(base.length() - 2, base.length() - 1);
                String gerund;
                // A final 'e' is dropped when the letter before it differs and the base is longer
                // than two letters: "make" gives "making", and "die" ends in "ie", so it gives
                // "dying". "see" fails the check and becomes "seeing" below.
                if (last.equalsIgnoreCase("e") && !beforeLast.equalsIgnoreCase(last) && base.length() > 2) {
                    String ending = base.length() >= 2 ? base.substring(base.length() - 2) : "";
                    if (ending.equalsIgnoreCase("ie")) {
                        gerund = base.substring(0, base.length() - 2).concat("ying");
                    } else {
                        gerund = base.substring(0, base.length() - 1).concat("ing");
                    }
                } else if (base.length() > 2) {
                    String vowelPair = base.substring(base.length() - 3, base.length() - 1);

                    String[] longVowels = {"ea", "ee", "oo", "oa", "ai", "oi", "ou", "io"};
                    String[] noDoubling = {"sharpen", "abandon", "open", "lighten", "develop", "listen", "happen", "iron", "threaten", "awaken", "visit", "suit", "loosen", "exit", "ruin", "glisten"};
                    boolean doubles;
                    // Doubling happens only after a vowel and before one of b, g, l, m, n, p, s or
                    // t, and only when the two letters before the last are not a long vowel pair
                    // and the word is not listed. "stop" ("to", 'o', 'p') gives "stopping", "rain"
                    // ("ai") gives "raining", and "visit" is listed, so it gives "visiting".
                    if ("aeiou".indexOf(beforeLast) < 0 || "bglmnpst".indexOf(last) < 0 || Arrays.asList(longVowels).indexOf(vowelPair) >= 0 || Arrays.asList(noDoubling).indexOf(base) >= 0) {
                        doubles = false;
                    } else {
                        doubles = true;
                    }

                    // Words longer than three letters that end in "en" never double, e.g.
                    // "broaden" gives "broadening" even though it passes the vowel test.
                    boolean endsInEn = base.endsWith("en") && base.length() > 3;

                    if (!doubles || endsInEn) {
                        gerund = base.concat("ing");
                    } else {
                        gerund = base + "" + last + "" + "ing";
                    }
                } else {
                    // A two-letter base just adds "ing", e.g. "go" gives "going".
                    gerund = base.concat("ing");
                }

                if (base.equalsIgnoreCase("prefer")) {
                    gerund = "preferring";
                }

                // The particle is appended exactly as stored after '|', so it must carry its own
                // leading space: "look| up" gives "looking up".
                complement = (verb.equalsIgnoreCase("can") ? "able to" : gerund) + particle;
            }

            for (int i3 = 0; i3 < pronouns.length; i3++) {
                forms.add(pronouns[i3] + " " + pastBe[i3] + " " + complement);
            }

            // Fixed phrases then replace the built forms. "can" and "be able to" give "was/were
            // able to"; "must", "have to" and "be obliged to" give "had to"; plain "be", which was
            // built as "being", becomes just "was"/"were".
            String lowerCase = verb.trim().toLowerCase(Locale.ROOT);
            while (i < pronouns.length) {
                if (!lowerCase.equals("can") && !lowerCase.equals("be able to")) {
                    if (lowerCase.equals("must") || lowerCase.equals("have to") || lowerCase.equals("be obliged to")) {
                        forms.set(i, pronouns[i] + " had to");
                    } else if (lowerCase.equals("be")) {
                        forms.set(i, pronouns[i] + " " + pastBe[i]);
                    }
                } else {
                    forms.set(i, pronouns[i] + " " + pastBe[i] + " able to");
                }
                i++;
            }
        }

        return forms;
    }

    /**
     * Trims each non-null string and skips empty ones and any whose lower-cased form was already
     * seen, keeping the first spelling; e.g. ("Go", " go ", null, "went") gives "Go, went".
     */
    public static String joinDistinct(String... strings) {
        StringBuilder sb = new StringBuilder();
        HashSet seen = new HashSet();
        for (String s : strings) {
            if (s != null) {
                String trim = s.trim();
                if (!trim.isEmpty() && seen.add(trim.toLowerCase(Locale.ROOT))) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(trim);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Splits at the first '|' only, so "a|b|c" gives "a" and "b|c". Without '|' the whole entry is
     * the base and the second part is empty.
     */
    public static String[] splitVerbParts(String verb) {
        String[] parts = new String[]{"", ""};

        Log.d("Verb Parts", "looking for | character in " + verb);
        int indexOf = verb.indexOf("|");
        Log.d("Verb Parts", "" + indexOf);

        if (indexOf >= 0) {
            parts[0] = verb.substring(0, indexOf);
            parts[1] = verb.substring(indexOf + 1);
        } else {
            parts[0] = verb;
            parts[1] = "";
        }

        Log.d("Verb Parts", "" + parts);
        return parts;
    }
}
