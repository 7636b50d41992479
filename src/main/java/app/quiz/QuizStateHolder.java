package app.quiz;


/**
 * State shared between screens, held for the lifetime of the process
 */
public abstract class QuizStateHolder  {
    /**
     * One instance for the whole process. VerbListClickListener clears it before opening the verb
     * list and passes it to the filter sheet.
     */
    public static final androidx.activity.VerbSetSelection state = new androidx.activity.VerbSetSelection(null);
}
