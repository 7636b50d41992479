/*
 * Holds one quiz's display name, infinitive, translation and read-only item list, and builds the
 * answer options for an item.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Quiz {

    public final String displayName;
    public final String infinitive;
    public final String translation;
    public final List<QuizConfig> items;

    public Quiz(String quizId, String infinitive, String translation,
         ArrayList<QuizConfig> items) {
        // An empty quizId falls back to the infinitive as the display name.
        this.displayName = quizId.isEmpty() ? infinitive : quizId;
        this.infinitive = infinitive;
        this.translation = translation;
        // Copying before wrapping keeps later changes to the caller's list out of items.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    /**
     * The correct meaning comes first, then distinct non-empty conjugations other than it, up to
     * four in all; if none remain, up to three shuffled distinct meanings of other items are used.
     * Example: conjugations [a, "", a, m] with meaning m give [m, a].
     */
    public final ArrayList<String> pickChoices(QuizConfig item){
        Set<String> s= new LinkedHashSet<>(item.conjugations);
        s.remove("");
        String result=item.meaning;
        s.remove(result);
        List<String> p= new ArrayList<>();
        if(s.isEmpty()){
            for(QuizConfig entry:items) {
                String name = entry.meaning;
                if (!name.equals(result) && !p.contains(name)) {
                    p.add(name);
                }
            }
            Collections.shuffle(p);
            int count=3;
            s.addAll(p.subList(0,Math.min(count, p.size())));
        }

        ArrayList<String> choices = new ArrayList<>();
        choices.add(result);
        for (String name : s) {
            if (choices.size() == 4) {break;}
            choices.add(name);
        }
        return choices;
    }
}
