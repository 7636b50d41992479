/*
 * Immutable holder for one verb's quiz data. The conjugations are copied into a new unmodifiable
 * list, so later changes to the caller's list are not seen and the stored list cannot be altered.
 * The other values are kept as given, nulls included.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuizConfig {
    public final String infinitive;
    public final String meaning;
    public final List<String> conjugations;
    public final String gerund;
    public final String preterite;
    public final String participle;
    public final String example;

    public QuizConfig(String infinitive, String meaning, ArrayList<String> conjugations, String gerund, String preterite, String participle, String example) {
        this.infinitive = infinitive;
        this.meaning = meaning;
        this.conjugations = Collections.unmodifiableList(new ArrayList<>(conjugations));
        this.gerund = gerund;
        this.preterite = preterite;
        this.participle = participle;
        this.example = example;
    }
}
