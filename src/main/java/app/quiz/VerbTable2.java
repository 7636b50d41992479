/*
 * Holds one Spanish verb's conjugation paradigms and per-tense display flags, and turns them into
 * quiz lists and an HTML reference page. Compound tenses are built on demand from fixed haber
 * tables plus the Spanish participle. English glosses come from EnglishVerbs plus local rules for
 * third-person endings, "be"/"have" phrases and a regular simple past that is cached per instance.
 * buildForms returns either Spanish forms or English glosses in one shared order, so calling it
 * once with true and once with false, without changing the flags in between, gives index-aligned
 * pairs. buildHtmlPage renders every tense whatever the flags say, and every six-slot array is
 * indexed by person, with slot 2 the third singular and slot 4 the vosotros form.
 */
package app.quiz;

import app.log.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Nothing here checks the public fields: the getters, buildForms and buildHtmlPage assume
 * baseVerb, markedVerb, participle and the paradigm arrays were filled in before they are called.
 */
public final class VerbTable2 {
    public static Locale spanishLocale = new Locale("es", "ES");

    /**
     * Used as Spanish subject prefixes in buildForms and as row labels on the page; slot 4 is the
     * entry removed when includeVosotros is false.
     */
    public static final String[] spanishPronouns =
            {"yo", "tú", "él/ella/Vd.", "nosotros", "vosotros", "ellos/ellas/Vds."};
    /**
     * Prefixes every English gloss, and its length of six drives the present and preterite gloss
     * loops in buildForms.
     */
    public final String[] englishPronouns =
            {"I", "you (sg.)", "he/she/you (pol.)", "we", "you (pl.)", "they/you (pol.pl.)"};
    /**
     * Put in front of compound-tense forms when the verb is reflexive; slot 2 also finishes the
     * link verb in getLinkVerb.
     */
    public final String[] reflexivePronouns = {"me", "te", "se", "nos", "os", "se"};
    /**
     * Replaces "oneself" in a gloss, looked up by person index in substituteReflexive.
     */
    public static final String[] reflexivePronounsEn =
            {"myself", "yourself", "himself/herself/yourself (pol.)", "ourselves",
                    "yourselves", "themselves/yourselves (pol.pl.)"};
    /**
     * Replaces "one's" in a gloss, looked up by person index in substituteReflexive.
     */
    public static final String[] possessivesEn =
            {"my", "your", "his/her/your (pol.)", "our", "your", "their/your (pol.pl.)"};
    /**
     * Auxiliary for getPerfectForms, paired slot by slot with the person index.
     */
    public final String[] haberPresent = {"he", "has", "ha", "hemos", "habéis", "han"};
    /**
     * Auxiliary for getPluperfectForms, paired slot by slot with the person index.
     */
    public final String[] haberImperfect =
            {"había", "habías", "había", "habíamos", "habíais", "habían"};

    /**
     * In the code shown here this is read only for the page title; the other outputs use baseVerb
     * or markedVerb.
     */
    public String infinitive;
    public String baseVerb;            // The infinitive without "se"; getLinkVerb() adds it back.
    public String markedVerb;          // Like the infinitive, but may contain a | marker.
    public int position;
    /**
     * Each paradigm must have exactly six entries, or copyParadigm logs and returns null for it.
     */
    public String[] presentForms, preteriteForms, imperfectForms, conditionalForms, futureForms,
            presentSubjunctiveForms, imperfectSubjunctiveForms, imperativeForms;
    /**
     * participle is the Spanish past participle joined to the haber forms; the English one comes
     * from getPerfectParticiple instead.
     */
    public String participle, gerund;

    // For display at the top of the page.
    public String notes;
    /**
     * The page adds the supplemental heading only when this is non-null and non-empty.
     */
    public String subtitle = "";

    /**
     * These are boxed Booleans, so setting any of them to null makes the first condition that
     * reads it throw a NullPointerException on unboxing. When impersonal is true, only person slot
     * 2 is output and no subject pronoun is added. When includeVosotros is false, buildForms drops
     * slot 4 from each tense.
     */
    public Boolean impersonal = false, reflexive = false, includeVosotros = true, learnt = false;
    public int confidence = 0, fails = 0;
    /**
     * Each flag includes one tense block in buildForms and adds one to countTenses; buildHtmlPage
     * ignores them all. By default the present, preterite, imperfect, future and conditional are
     * on.
     */
    public Boolean presentTense = true, preterite = true, imperfect = true, futureTense = true,
            conditionalTense = true, futurePerfect = false, conditionalPerfect = false,
            perfectTense = false, pluperfectTense = false, presentSubjunctive = false,
            imperfectSubjunctive = false;

    /**
     * Null until getSimplePast first runs; after that the stored value is returned without looking
     * at markedVerb again.
     */
    public String simplePastCache;
    /**
     * Null until getPerfectParticiple first runs, which copies the cached simple past into it.
     */
    public String participleCache;

    public final String getLinkVerb() {
        String linkStem = baseVerb;
        // Slot 2 of reflexivePronouns is "se", so a baseVerb of "lavar" gives "lavarse" when
        // reflexive is set.
        if (reflexive) linkStem += reflexivePronouns[2];
        return linkStem;
    }

    /**
     * Like the other paradigm getters, this returns a fresh copy from copyParadigm, or null when
     * the stored array is missing or not six long.
     */
    public final String[] getConditionalForms() {
        return copyParadigm(conditionalForms);
    }

    public final String getInfinitive() {
        // Removes every "|" marker, so "ab|c" becomes "abc"; markedVerb must not be null.
        return markedVerb.replace("|", "");
    }

    /**
     * Builds a regular English past tense from the stem that splitVerbParts returns. The stem
     * needs at least two characters, because the second-to-last-letter substring is taken before
     * any length check and throws on a shorter stem.
     */
    public final String getSimplePast() {
        if (simplePastCache == null) {
            // The first part gets the past ending and the second part is reattached unchanged at
            // the end, so only the stem is inflected.
            String[] rootAndStem = EnglishVerbs.splitVerbParts(markedVerb);
            String irregularPastStem = rootAndStem[0], end = rootAndStem[1];
            String lastLetter = irregularPastStem.substring(irregularPastStem.length() - 1);
            String secondToLastLetter = irregularPastStem.substring(irregularPastStem.length() - 2,
                    irregularPastStem.length() - 1);
            String build = "";

            // A stem ending in "e" only takes "d": "bake" becomes "baked".
            if (irregularPastStem.substring(irregularPastStem.length() - 1).equalsIgnoreCase("e")) {
                build = irregularPastStem.concat("d");
            } else {
                secondToLastLetter = irregularPastStem.substring(irregularPastStem.length() - 2,
                        irregularPastStem.length() - 1);
                lastLetter = irregularPastStem.substring(irregularPastStem.length() - 1);

                // A consonant followed by "y" becomes "ied": "carry" gives "carried". After a
                // vowel, as in "play", the "y" stays and the later branches add "ed".
                if (lastLetter.equalsIgnoreCase("y") &&
                        !("aeiou".contains(secondToLastLetter))) {
                    build = irregularPastStem.substring(0, irregularPastStem.length() - 1);
                    build = build.concat("ied");
                } else if (irregularPastStem.length() > 2) {
                    // Despite its name, this holds the two letters before the last one: for "rain"
                    // it is "ai", and for "stop" it is "to".
                    String lastThreeLetters =
                            irregularPastStem.substring(irregularPastStem.length() - 3,
                                    irregularPastStem.length() - 1);
                    // Letter pairs that, found just before the final consonant, stop it from being
                    // doubled.
                    String[] noOpphParadigms = {"ea", "ee", "oa", "ai", "oi", "ou", "io"};
                    // Whole stems that take a plain "ed" even though they fit the doubling
                    // pattern.
                    List<String> noDoubleFinalConsonant = Arrays.asList(noOpphParadigms),
                            noDoubleEnding = Arrays.asList("open", "lighten", "develop", "listen",
                                    "happen", "iron", "threaten", "awaken", "visit", "loosen",
                                    "exit", "ruin", "glisten");

                    // The final consonant is doubled only after a lowercase vowel, when it is one
                    // of b, g, l, m, n, p, s, t, and when neither list matches. For "stop": "o" is
                    // a vowel, "p" is in the set and "to" is not listed, so the result is
                    // "stopped". For "rain", "ai" is listed, so the result is "rained".
                    if ("aeiou".contains(secondToLastLetter) &&
                            "bglmnpst".contains(lastLetter) &&
                            noDoubleFinalConsonant.indexOf(lastThreeLetters) < 0 &&
                            noDoubleEnding.indexOf(irregularPastStem) < 0) {
                        // Stems longer than three letters that end in "en" still take a plain
                        // "ed": "widen" becomes "widened". Other matching stems repeat the last
                        // letter before "ed".
                        build = irregularPastStem.endsWith("en") &&
                                irregularPastStem.length() > 3 ?
                                irregularPastStem.concat("ed") :
                                irregularPastStem + lastLetter + "ed";
                    } else {
                        build = irregularPastStem.concat("ed");
                    }
                } else { // stems of two letters or fewer:
                    // A two-letter stem skips the doubling test and just takes "ed".
                    build = irregularPastStem.concat("ed");
                }
            }

            // The stored result includes the tail, so changing markedVerb later has no effect on
            // what this method returns.
            simplePastCache = build + end;
        }

        return simplePastCache;
    }

    /**
     * The English perfect participle is taken to be the same as the simple past, so "stop" gives
     * "stopped" for the perfect, pluperfect and other compound glosses.
     */
    public final String getPerfectParticiple() {
        if (participleCache == null) {
            participleCache = getSimplePast();
        }

        return participleCache;
    }

    /**
     * The six slots start as empty strings, so skipped persons keep their places and the indices
     * still match the pronoun arrays.
     */
    public final String[] getPerfectForms() {
        String[] perfectForms = {"", "", "", "", "", ""};

        for (int j = 0; j < haberPresent.length; j++) {
            // Because && binds tighter than ||, this is true for every person when the verb is
            // personal, and only for slot 2 when it is impersonal.
            if (!this.impersonal || this.impersonal && j == 2) {
                perfectForms[j] = haberPresent[j] + " " + participle;
                if (reflexive) {
                    // The reflexive pronoun goes before the auxiliary: with participle "lavado",
                    // slot 0 becomes "me he lavado".
                    perfectForms[j] = reflexivePronouns[j] + " " + perfectForms[j];
                }
            }
        }

        return perfectForms;
    }

    /**
     * Works the same way as getPerfectForms but with imperfect haber, so slot 3 with participle
     * "hablado" gives "habíamos hablado".
     */
    public final String[] getPluperfectForms() {
        String[] pluperfectForms = {"", "", "", "", "", ""};

        for (int j = 0; j < haberImperfect.length; j++) {
            if (!this.impersonal || this.impersonal && j == 2) {
                pluperfectForms[j] = haberImperfect[j] + " " + participle;
                if (reflexive) {
                    pluperfectForms[j] = reflexivePronouns[j] + " " + pluperfectForms[j];
                }
            }
        }

        return pluperfectForms;
    }

    public final String[] getConditionalPerfectForms() {
        String[] conditionalPerfectForms = {"", "", "", "", "", ""};
        // Local conditional haber table, used in person order like haberPresent.
        String[] haberConditional =
                {"habría", "habrías", "habría", "habríamos", "habríais", "habrían"};

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                conditionalPerfectForms[j] = haberConditional[j] + " " + participle;
                if (reflexive) {
                    conditionalPerfectForms[j] =
                            reflexivePronouns[j] + " " + conditionalPerfectForms[j];
                }
            }
        }

        return conditionalPerfectForms;
    }

    public final String[] getFuturePerfectForms() {
        String[] futurePerfectForms = {"", "", "", "", "", ""};
        // Local future haber table; with participle "hablado", slot 2 gives "habrá hablado".
        String[] haberFuture = {"habré", "habrás", "habrá", "habremos", "habréis", "habrán"};

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                futurePerfectForms[j] = haberFuture[j] + " " + participle;
                if (reflexive) {
                    futurePerfectForms[j] = reflexivePronouns[j] + " " + futurePerfectForms[j];
                }
            }
        }

        return futurePerfectForms;
    }

    public final String[] getPresentSubjunctiveForms() {
        return copyParadigm(presentSubjunctiveForms);
    }

    public final String[] getImperfectSubjunctiveForms() {
        return copyParadigm(imperfectSubjunctiveForms);
    }

    public final String[] getImperativeForms() {
        return copyParadigm(imperativeForms);
    }

    public final String getPastParticiple() {
        return participle;
    }

    public final String getGerund() {
        return gerund;
    }

    public final String[] getPresentForms() {
        return copyParadigm(presentForms);
    }

    public final String[] getPreteriteForms() {
        return copyParadigm(preteriteForms);
    }

    public final String[] getImperfectForms() {
        return copyParadigm(imperfectForms);
    }

    public final String[] getFutureForms() {
        return copyParadigm(futureForms);
    }

    /**
     * Builds every tense first, then concatenates the selected ones in a fixed order: present,
     * preterite, imperfect, perfect, pluperfect, conditional, future, present subjunctive,
     * imperfect subjunctive, future perfect, conditional perfect. When adequate is true, the
     * English glosses are returned; otherwise the Spanish forms are returned. The list is raw and
     * holds Strings.
     */
    public final ArrayList buildForms(Boolean adequate) {
        ArrayList personalForms = new ArrayList(), presentDecorations = new ArrayList();
        ArrayList preteriteForms = new ArrayList(), preteriteDecorations = new ArrayList();
        ArrayList imperfectForms = new ArrayList(), imperfectDecorations = new ArrayList();
        ArrayList perfectForms = new ArrayList(), perfectDecorations = new ArrayList();
        ArrayList futurePerfectForms = new ArrayList(), futurePerfectDecorations = new ArrayList();
        ArrayList conditionalPerfectForms = new ArrayList(),
                conditionalPerfectDecorations = new ArrayList();
        ArrayList pluperfectForms = new ArrayList(), pluperfectDecorations = new ArrayList();
        ArrayList conditionalForms = new ArrayList(), conditionalDecorations = new ArrayList();
        ArrayList futureForms = new ArrayList(), futureGlosses = new ArrayList();
        ArrayList presentSubjunctiveForms = new ArrayList(),
                presentSubjunctiveGlosses = new ArrayList();
        ArrayList imperfectSubjunctiveForms = new ArrayList(),
                imperfectSubjunctiveGlosses = new ArrayList();

        // If a simple-tense paradigm is missing, copyParadigm returns null and reading .length
        // below throws a NullPointerException out of this method.
        String[] adjustedPresent = copyParadigm(this.presentForms);
        String[] parts = EnglishVerbs.splitVerbParts(markedVerb);
        String root = parts[0], end = parts[1];
        // Gets one gloss per English pronoun even for impersonal verbs, so get(j) further down
        // always finds the matching person.
        ArrayList presentGlosses = new ArrayList();

        // English present tense for each person, with third-person and "be"/"have" handling.
        for (int j = 0; j < englishPronouns.length; j++) {
            // root needs at least two characters here, or the substring for the second-to-last
            // letter throws.
            String subject = englishPronouns[j] + " ";
            String lastLetter = root.substring(root.length() - 1);
            String secondToLastLetter = root.substring(root.length() - 2, root.length() - 1);
            String thirdPerson = "";

            // Only the third-person singular changes form. A consonant followed by "y" becomes
            // "ies": "carry" gives "carries".
            if (j == 2) {
                if (lastLetter.equalsIgnoreCase("y") && "aeiou".indexOf(secondToLastLetter) < 0) {
                    thirdPerson = root.substring(0, root.length() - 1).concat("ies");
                }
                // A stem ending in "o" takes "oes": "go" gives "goes". This test cannot clash with
                // the "y" rule above because a stem has only one last letter.
                if (lastLetter.equalsIgnoreCase("o")) {
                    thirdPerson = root.substring(0, root.length() - 1).concat("oes");
                }
                // Modal verbs keep their bare form in the third person.
                if (root.equalsIgnoreCase("can")) thirdPerson = "can";
                if (root.equalsIgnoreCase("should")) thirdPerson = "should";
                if (root.equalsIgnoreCase("could")) thirdPerson = "could";
                if (root.equalsIgnoreCase("must")) thirdPerson = "must";
                if (root.equalsIgnoreCase("will")) thirdPerson = "will";
                if (root.equalsIgnoreCase("shall")) thirdPerson = "shall";

                // Default ending "s", with "es" after "ch", "sh", "ss", "x" or "s": "watch" gives
                // "watches", "fix" gives "fixes", "run" gives "runs".
                if (thirdPerson.isEmpty()) {
                    String lastTwoLetters = root.substring(root.length() - 2);
                    thirdPerson = root.concat("s");
                    if (lastTwoLetters.equalsIgnoreCase("ch")
                            || lastTwoLetters.equalsIgnoreCase("sh")
                            || lastTwoLetters.equalsIgnoreCase("ss")) {
                        thirdPerson = root.concat("es");
                    }
                    if (lastLetter.equalsIgnoreCase("x") || lastLetter.equalsIgnoreCase("s")) {
                        thirdPerson = root.concat("es");
                    }
                }
            }

            // Every person other than slot 2 uses the bare root.
            String verb = thirdPerson.isEmpty() ? root : thirdPerson;

            // Phrases that start with "be " swap the "be": for root "be able", beTail is " able",
            // which gives "am able", "is able" and "are able". The j <= 5 test is true for every
            // loop index.
            if (root.length() >= 3 && root.substring(0, 3).equalsIgnoreCase("be ")) {
                String beTail = root.substring(2);
                if (j == 0) {
                    verb = "am".concat(beTail);
                } else if (j == 2) {
                    verb = "is".concat(beTail);
                } else if (j <= 5) {
                    verb = "are".concat(beTail);
                }
            }

            // The "am" default survives only when root is exactly "be" and j is 0; slot 2 gets
            // "is" and the rest get "are".
            String conjugated = "am";
            if (root.equalsIgnoreCase("be")) {
                if (j == 1 || j == 3 || j == 4 || j == 5) {
                    conjugated = "are";
                } else if (j != 0) {
                    conjugated = "is";
                }
            } else {
                conjugated = verb;
            }

            // Overrides the "haves" that the default third-person rule would produce.
            if (root.equalsIgnoreCase("have") && j == 2) {
                conjugated = "has";
            }

            // Same swap as for "be ": root "have to" gives "has to" in slot 2 and "have to"
            // elsewhere.
            if (root.length() >= 5 && root.substring(0, 5).equalsIgnoreCase("have ")) {
                String haveTail = root.substring(4);
                if (j == 2) {
                    conjugated = "has".concat(haveTail);
                } else if (j <= 5) {
                    conjugated = "have".concat(haveTail);
                }
            }

            // The tail from splitVerbParts is appended after the inflected word, so a tail
            // containing "oneself" is later replaced by substituteReflexive.
            presentGlosses.add(subject + conjugated + end);
        }

        // The Spanish and English lists grow together, one entry per kept person, so they stay
        // index-aligned. Impersonal verbs keep only slot 2, with no subject pronoun.
        for (int j = 0; j < adjustedPresent.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    personalForms.add(adjustedPresent[j]);
                } else {
                    personalForms.add(spanishPronouns[j] + " " + adjustedPresent[j]);
                }

                presentDecorations.add(substituteReflexive((String) presentGlosses.get(j), j));
            }
        }

        String[] adjustedImperfect = copyParadigm(this.imperfectForms);
        // This list is read with get(j) for each kept person, so it must hold an entry for every
        // pronoun passed in.
        ArrayList imperfectGlosses = EnglishVerbs.conjugateForms(markedVerb, englishPronouns);

        for (int j = 0; j < adjustedImperfect.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    imperfectForms.add(adjustedImperfect[j]);
                } else {
                    imperfectForms.add(spanishPronouns[j] + " " + adjustedImperfect[j]);
                }

                imperfectDecorations.add(substituteReflexive(
                        (String) imperfectGlosses.get(j), j));
            }
        }

        String[] adjustedPreterite = copyParadigm(this.preteriteForms);
        // The cached English past is split again, so "was ..." phrases can be conjugated by person
        // below.
        String plainPast = getSimplePast();
        String[] simplePast = EnglishVerbs.splitVerbParts(plainPast);
        String stem = simplePast[0], pastTail = simplePast[1];

        ArrayList chain = new ArrayList();

        for (int j = 0; j < englishPronouns.length; j++) {
            String pastVerb = "were";
            String withTail;

            // For a stem such as "was able", slots 0 and 2 keep "was" and the others become
            // "were", with the rest of the phrase kept.
            if (stem.length() >= 4 && stem.substring(0, 4).equalsIgnoreCase("was ")) {
                String wasTail = stem.substring(3);
                withTail = j != 1 && j <= 2 ? "was".concat(wasTail) : "were".concat(wasTail);
            } else {
                withTail = stem;
            }

            if (plainPast.equalsIgnoreCase("was")) {
                if (j == 0 || j == 2) {
                    pastVerb = "was";
                }
            } else {
                pastVerb = withTail;
            }

            chain.add(englishPronouns[j] + " " + pastVerb + pastTail);
        }

        for (int j = 0; j < adjustedPreterite.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    preteriteForms.add(adjustedPreterite[j]);
                } else {
                    preteriteForms.add(spanishPronouns[j] + " " + adjustedPreterite[j]);
                }

                preteriteDecorations.add(substituteReflexive(
                        (String) chain.get(j), j));
            }
        }

        // These forms already carry any reflexive pronoun; here the subject pronoun is added in
        // front, as in "nosotros hemos hablado".
        String[] adjustedPerfectForms = getPerfectForms();

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    perfectForms.add(adjustedPerfectForms[j]);
                } else {
                    perfectForms.add(spanishPronouns[j] + " " + adjustedPerfectForms[j]);
                }
                // Only the third-person singular takes "has" in the English gloss.
                String[] symbols = {"have", "have", "has", "have", "have", "have"};
                perfectDecorations.add(substituteReflexive(
                        englishPronouns[j] + " " + symbols[j] + " " + getPerfectParticiple(), j));
            }
        }

        // Glosses use "had" for every person, with the English participle.
        String[] adjustedPluperfect = getPluperfectForms();

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    pluperfectForms.add(adjustedPluperfect[j]);
                } else {
                    pluperfectForms.add(spanishPronouns[j] + " " + adjustedPluperfect[j]);
                }

                pluperfectDecorations.add(substituteReflexive(
                        englishPronouns[j] + " had " + getPerfectParticiple(), j));
            }
        }

        // Gloss pattern is "will have" plus the English participle, the same for every person.
        String[] adjustedFuturePerfect = getFuturePerfectForms();

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    futurePerfectForms.add(adjustedFuturePerfect[j]);
                } else {
                    futurePerfectForms.add(spanishPronouns[j] + " " + adjustedFuturePerfect[j]);
                }

                futurePerfectDecorations.add(substituteReflexive(
                        englishPronouns[j] + " will have " + getPerfectParticiple(), j));
            }
        }

        // Gloss pattern is "would have" plus the English participle.
        String[] adjustedConditionalPerfect = getConditionalPerfectForms();

        for (int j = 0; j < 6; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    conditionalPerfectForms.add(adjustedConditionalPerfect[j]);
                } else {
                    conditionalPerfectForms.add(
                            spanishPronouns[j] + " " + adjustedConditionalPerfect[j]);
                }

                conditionalPerfectDecorations
                        .add(substituteReflexive(
                                englishPronouns[j] + " would " + "have" + " " + getPerfectParticiple(), j));
            }
        }

        // From here on, the simple-tense glosses are fixed English patterns ("would", "will",
        // "may", "might") plus the infinitive with its markers removed.
        String[] adjustedConditional = copyParadigm(this.conditionalForms);

        for (int j = 0; j < adjustedConditional.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    conditionalForms.add(adjustedConditional[j]);
                } else {
                    conditionalForms.add(spanishPronouns[j] + " " + adjustedConditional[j]);
                }

                conditionalDecorations.add(substituteReflexive(
                        englishPronouns[j] + " would " + getInfinitive(), j));
            }
        }

        String[] adjustedFuture = copyParadigm(this.futureForms);

        for (int j = 0; j < adjustedFuture.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    futureForms.add(adjustedFuture[j]);
                } else {
                    futureForms.add(spanishPronouns[j] + " " + adjustedFuture[j]);
                }

                futureGlosses.add(substituteReflexive(
                        englishPronouns[j] + " will " + getInfinitive(), j));
            }
        }

        String[] adjustedPresentSubjunctive = copyParadigm(this.presentSubjunctiveForms);

        for (int j = 0; j < adjustedPresentSubjunctive.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    presentSubjunctiveForms.add(adjustedPresentSubjunctive[j]);
                } else {
                    presentSubjunctiveForms
                            .add(spanishPronouns[j] + " " + adjustedPresentSubjunctive[j]);
                }

                presentSubjunctiveGlosses.add(substituteReflexive(
                        englishPronouns[j] + " may " + getInfinitive(), j));
            }
        }

        String[] adjustedImperfectSubjunctive = copyParadigm(this.imperfectSubjunctiveForms);

        for (int j = 0; j < adjustedImperfectSubjunctive.length; j++) {
            if (!impersonal || impersonal && j == 2) {
                if (impersonal) {
                    imperfectSubjunctiveForms.add(adjustedImperfectSubjunctive[j]);
                } else {
                    imperfectSubjunctiveForms
                            .add(spanishPronouns[j] + " " + adjustedImperfectSubjunctive[j]);
                }

                imperfectSubjunctiveGlosses.add(substituteReflexive(
                        englishPronouns[j] + " might " + getInfinitive(), j));
            }
        }

        // Each selected tense adds the same number of entries to both lists, which keeps the
        // Spanish forms and the glosses paired by index.
        ArrayList allFormsList = new ArrayList();
        ArrayList allDecorationsList = new ArrayList();

        if (presentTense) {
            allFormsList.addAll(personalForms);
            allDecorationsList.addAll(presentDecorations);
        }

        if (preterite) {
            allFormsList.addAll(preteriteForms);
            allDecorationsList.addAll(preteriteDecorations);
        }

        if (imperfect) {
            allFormsList.addAll(imperfectForms);
            allDecorationsList.addAll(imperfectDecorations);
        }

        if (perfectTense) {
            allFormsList.addAll(perfectForms);
            allDecorationsList.addAll(perfectDecorations);
        }

        if (pluperfectTense) {
            allFormsList.addAll(pluperfectForms);
            allDecorationsList.addAll(pluperfectDecorations);
        }

        if (conditionalTense) {
            allFormsList.addAll(conditionalForms);
            allDecorationsList.addAll(conditionalDecorations);
        }

        if (futureTense) {
            allFormsList.addAll(futureForms);
            allDecorationsList.addAll(futureGlosses);
        }

        if (presentSubjunctive) {
            allFormsList.addAll(presentSubjunctiveForms);
            allDecorationsList.addAll(presentSubjunctiveGlosses);
        }

        if (imperfectSubjunctive) {
            allFormsList.addAll(imperfectSubjunctiveForms);
            allDecorationsList.addAll(imperfectSubjunctiveGlosses);
        }

        if (futurePerfect) {
            allFormsList.addAll(futurePerfectForms);
            allDecorationsList.addAll(futurePerfectDecorations);
        }

        if (conditionalPerfect) {
            allFormsList.addAll(conditionalPerfectForms);
            allDecorationsList.addAll(conditionalPerfectDecorations);
        }

        // Every block holds exactly six entries only when the verb is personal, and that is why
        // this is guarded by !impersonal. The counter cycles 0 to 5 and drops position 4 of each
        // block: with two tenses, the entries at 4 and 10 go and 10 of 12 remain.
        if (!includeVosotros && !impersonal) {
            final int vosPosition = 4;

            ArrayList newList = new ArrayList();
            ArrayList newDecorationsList = new ArrayList();
            int rotator = 0;

            for (int j = 0; j < allFormsList.size(); j++) {
                if (rotator != vosPosition) {
                    newList.add((String) allFormsList.get(j));
                    newDecorationsList.add((String) allDecorationsList.get(j));
                }
                rotator++;
                if (rotator == 6) rotator = 0;
            }

            allFormsList = newList;
            allDecorationsList = newDecorationsList;
        }

        ArrayList allForms;
        // adequate is a boxed Boolean, so passing null throws here.
        if (adequate) {
            allForms = allDecorationsList;
        } else {
            allForms = allFormsList;
        }

        return allForms;
    }

    // doesn't cache the generated string
    public final String buildHtmlPage() {
        // The page is rebuilt by string concatenation on every call, and all tenses are shown
        // whatever the tense flags say.
        String page = "";
        // Any exception inside, for example from a null paradigm copy, is caught below and turned
        // into a fixed error page.
        try {
            page = "<html><head><title>Verb Table for " + infinitive + "</title>";
            page = page + "<style>";

            page += "body { color: #000000; text-align: center; padding-bottom: 100px; }";

            // style header
            page = page + "table { width: 100%; margin: 10dp auto; }";
            page = page + "a { color: inherit; text-decoration: none; }";
            page = page + "h2 { font-style: italic; }";
            page = page + "h2.supplemental { color: #ABABAB; font-size: 90%; }";
            page = page + "h3 { width: 100%; border-bottom: 1px solid black; " +
                    "margin-bottom: 5px; }";
            page = page + "div.participles { background-color: #DEDEDE; color: #333333; " +
                    "border-top: 2px solid black; " +
                    "border-bottom: 2px solid black; padding: 5px; margin: 10px 0; }";
            page = page + "div.participles h3 { border-bottom: none; margin: 5px; " +
                    "padding: 0; }";
            page = page + "h4 { font-style: italic; }";
            page = page + "h4.gloss { color: #BBBBBB; margin-top: 0; }";

            // style table cells
            page = page + "td { width: 50%; }";
            page = page + "td.pronoun { text-align: right; color: #999999; }";
            page = page + "td.pronounwide { text-align: right; width: 25%; color: #999999; }";
            page = page + "td.impersonal { width: 100%; text-align: center; font-weight: bold; }";
            page = page + "td.verb { font-weight: bold; }";

            page = page + "</style>";

            page = page + "<head>";

            page = page + "<body>";

            // begin writing content
            String linkVerb = getLinkVerb();

            // Both the link target and the text are the link verb, so a reflexive verb shows with
            // "se" attached.
            page = page + "<h1>" + "<a href=\"" + "http://www.play.com/" + linkVerb + "\">" +
                    getLinkVerb() + "</a></h1>";

            // Shows the English infinitive with its markers removed, under the Spanish heading.
            page = page + "<h2>" + getInfinitive() + "</h2>";


            if (subtitle != null && !subtitle.isEmpty()) page = page +
                    "<h2 class=\"supplemental\">" + subtitle + "</h2>";

            page += "<div class=\"participles\">";
            page = page + "<h3>Past participle: " + getPastParticiple() + "</h3>";
            page = page + "<h3>Gerund: " + getGerund() + "</h3>";
            page += "</div>";


            // The notes block is skipped when notes is null or empty.
            if (notes != null && notes.length() > 0) {
                page = page + "<h4>Notes</h4>";
                page = page + "<p>" + notes + "</p>";
            }

            page = page + "<h3>Present Tense</h3>";
            page = page + "<h4 class=\"gloss\">" + getInfinitive() + "</h4>";

            // A missing present paradigm gives null here, and buildForms.length then throws, which
            // produces the error page.
            String[] buildForms = getPresentForms();

            page = page + "<table>";

            // Each row links to the Spanish form itself, placed after a fixed base address.
            for (int j = 0; j < buildForms.length; j++) {
                String link =
                        "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                // Impersonal verbs get a single centred row for slot 2 and no pronoun cell.
                if (!this.impersonal || this.impersonal && j == 2) {
                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";


            page = page + "<h3>Preterite</h3>";
            // The English gloss heading is the regular simple past from getSimplePast.
            page = page + "<h4 class=\"gloss\">" + getSimplePast() + "</h4>";
            buildForms = getPreteriteForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                String link =
                        "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                if (!this.impersonal || this.impersonal && j == 2) {
                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Imperfect</h3>";
            // Takes the first English form conjugated with an empty pronoun and trims the leading
            // space. It is then passed with the simple past and "used to" plus the infinitive to
            // joinDistinct for a single gloss heading.
            String was = ((String) EnglishVerbs.conjugateForms(markedVerb, new String[]{""}).get(0)).trim();
            page = page + "<h4 class=\"gloss\">" +
                    EnglishVerbs.joinDistinct(new String[]{getSimplePast(), was, "used to " + getInfinitive()})
                    + "</h4>";
            buildForms = getImperfectForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                String link =
                        "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                if (!this.impersonal || this.impersonal && j == 2) {
                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            // The English participle is computed once and reused in the four compound-tense
            // headings.
            String pastParticiple = getPerfectParticiple();

            String auxiliary = "have";
            // An impersonal page shows only the third-person row, so the English auxiliary matches
            // it with "has".
            if (this.impersonal) auxiliary = "has";
            page = page + "<h3>Perfect Tense</h3>";
            page = page + "<h4 class=\"gloss\">" + auxiliary + " " + pastParticiple + "</h4>";
            buildForms = getPerfectForms();
            page = page + "<table>";

            // A fixed bound of 6 works here because getPerfectForms and the other compound
            // builders always return six entries.
            for (int j = 0; j < 6; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Pluperfect Tense</h3>";
            page = page + "<h4 class=\"gloss\">had " + pastParticiple + "</h4>";
            buildForms = getPluperfectForms();
            page = page + "<table>";

            for (int j = 0; j < 6; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Future Perfect Tense</h3>";
            page = page + "<h4 class=\"gloss\">will have " + pastParticiple + "</h4>";
            buildForms = getFuturePerfectForms();
            page = page + "<table>";

            for (int j = 0; j < 6; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Conditional Perfect Tense</h3>";
            page = page + "<h4 class=\"gloss\">would have " + pastParticiple +
                    "</h4>";
            buildForms = getConditionalPerfectForms();
            page = page + "<table>";

            for (int j = 0; j < 6; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";


            page = page + "<h3>Future Tense</h3>";
            page = page + "<h4 class=\"gloss\">will " + getInfinitive() + "</h4>";
            buildForms = getFutureForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";


            page = page + "<h3>Conditional Tense</h3>";
            page = page + "<h4 class=\"gloss\">would " + getInfinitive() + "</h4>";
            buildForms = getConditionalForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                String link =
                        "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                if (!this.impersonal || this.impersonal && j == 2) {
                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";


            page = page + "<h3>Present Subjunctive</h3>";
            page = page + "<h4 class=\"gloss\">may " + getInfinitive() + "</h4>";
            buildForms = getPresentSubjunctiveForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td class=\"impersonal\">" + link +
                                buildForms[j] + "</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronoun\">" + spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Imperfect Subjunctive</h3>";
            page = page + "<h4 class=\"gloss\">might " + getInfinitive() + "</h4>";
            buildForms = getImperfectSubjunctiveForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                if (!this.impersonal || this.impersonal && j == 2) {
                    String link =
                            "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                    if (impersonal) {
                        page = page + "<tr><td " +
                                "class=\"" + "impersonal\">" + link + buildForms[j] +
                                "</a></td></tr>";
                    } else {
                        // The wider pronoun cell is used only for the imperfect subjunctive and
                        // imperative rows.
                        page = page + "<tr><td class=\"pronounwide\">" +
                                spanishPronouns[j] + "</td>" +
                                "<td class=\"verb\">" + link + buildForms[j] + "</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";

            page = page + "<h3>Imperative</h3>";
            // Impersonal verbs get a wish-style English gloss; other verbs show the affirmative,
            // negative and "let's" patterns.
            if (impersonal) {
                page = page + "<h4 class=\"gloss\">may it (not) " + getInfinitive() +
                        "!</h4>";
            } else {
                page = page + "<h4 class=\"gloss\">" + getInfinitive() + "! / don't " +
                        getInfinitive() + " / let's " + getInfinitive() +
                        "</h4>";
            }
            buildForms = getImperativeForms();
            page = page + "<table>";

            for (int j = 0; j < buildForms.length; j++) {
                // Null entries and entries of one character or fewer are skipped before the
                // impersonal test, so a person with no imperative gets no row.
                if (buildForms[j] == null || buildForms[j].length() <= 1) {
                    continue;
                }

                String link =
                        "<a href=\"" + "http://www.play.com/" + buildForms[j] + "\">";

                if (!this.impersonal || this.impersonal && j == 2) {
                    if (impersonal) {
                        // The inverted exclamation mark opens before the link and the closing "!"
                        // sits inside the link text, so the href holds only the form.
                        page = page + "<tr><td class=\"impersonal\">\u00a1" + link +
                                buildForms[j] + "!</a></td></tr>";
                    } else {
                        page = page + "<tr><td class=\"pronounwide\">" +
                                "(" + spanishPronouns[j] + ")" + "</td>" +
                                "<td class=\"verb\">\u00a1" + link + buildForms[j] +
                                "!</a></td></tr>";
                    }
                }
            }

            page = page + "</table>";
            page = page + "</body>";
            page = page + "</html>";
        } catch (Exception ex) {
            // The stack trace goes to standard error, and the caller still gets a complete HTML
            // document.
            ex.printStackTrace();
            page = "<html><head></head><body>" +
                    "<p>Error parsing verb table. Please go back and try again.</p></body></html>";
        }

        return page;
    }

    // Count the tenses the user has selected to show.
    public final int countTenses() {
        // Counts the same eleven flags that buildForms checks, so the result ranges from 0 to 11.
        // With the five default tenses, buildForms returns 30 entries for a personal verb, 25
        // without vosotros, and 5 for an impersonal one.
        int quantity = 0;

        if (futurePerfect) quantity++;
        if (conditionalPerfect) quantity++;
        if (presentTense) quantity++;
        if (preterite) quantity++;
        if (imperfect) quantity++;
        if (futureTense) quantity++;
        if (conditionalTense) quantity++;
        if (perfectTense) quantity++;
        if (pluperfectTense) quantity++;
        if (presentSubjunctive) quantity++;
        if (imperfectSubjunctive) quantity++;

        return quantity;
    }

    // Replace the generic "oneself" and "one's" with the forms for the given person.
    public final String substituteReflexive(String decoration, int position) {
        // position must be 0 to 5, since it indexes the six-entry pronoun arrays.
        boolean useItself = englishPronouns[position].equals("it");
        String selected = useItself ? "itself" : reflexivePronounsEn[position];
        String possComponent = useItself ? "its" : possessivesEn[position];
        // At position 3, "we wash oneself" becomes "we wash ourselves" and "one's" becomes "our".
        return decoration.replace("oneself", selected).replace("one's",
                possComponent);
    }


    // Return a copy of a six-form paradigm, or log and return null if it is missing or incomplete.
    public final String[] copyParadigm(String[] paradigm) {
        // Any length other than six is rejected, because every caller indexes persons 0 to 5 and
        // buildForms counts on six-entry blocks.
        if (paradigm == null || paradigm.length != 6) {
            Logger.log(getLinkVerb(), "Missing Spanish paradigm for ");
            return null;
        }

        // The clone is a new array, so callers can change entries without touching the stored
        // paradigm.
        return paradigm.clone();
    }
}
