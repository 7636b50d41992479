/*
 * Serializable progress of one practice round: index moves through order, the shuffled item
 * positions, alongside tallies, answered strings, current choices and a finished flag.
 */
package app.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public final class QuizState implements Serializable {
    public int index;
    public ArrayList<Integer> order;
    public int correctCount;
    public int wrongCount;
    public final HashSet<String> answered;
    public ArrayList<String> choices;
    public boolean finished;

    public QuizState() {
        this.answered = new HashSet<>();
    }
}
