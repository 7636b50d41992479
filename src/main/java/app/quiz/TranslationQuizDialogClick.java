/*
 * Dialog button handler for the translation quiz. Mode 2 closes the screen, mode 1 and any value
 * other than 0 to 2 start the quiz, and mode 0 starts it after an optional reload of its entries.
 * Only mode 0 looks at the clicked index.
 */
package app.quiz;

import android.content.DialogInterface;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.TranslationQuiz;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranslationQuizDialogClick implements DialogInterface.OnClickListener {
    public final TranslationQuiz quiz;
    public final int mode;

    public TranslationQuizDialogClick(TranslationQuiz translationQuiz, int i) {
        this.mode = i;
        this.quiz = translationQuiz;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                TranslationQuiz translationQuiz = this.quiz;
                // In mode 0, clicked index 1 rebuilds the entries from the full application list,
                // keeping only learnt verbs. Any other index keeps the current entries.
                if (which == 1) {
                    // A fresh list replaces allEntries, so the previous entries are dropped. The
                    // learnt verbs are added in the order getVerbs iterates. If none is learnt,
                    // the quiz starts with an empty list.
                    translationQuiz.allEntries = new ArrayList();
                    Iterator it = ((MyApplication) translationQuiz.getApplication()).getVerbs().iterator();
                    while (it.hasNext()) {
                        VerbTable2 verbTable2 = (VerbTable2) it.next();
                        if (verbTable2.learnt) {
                            translationQuiz.allEntries.add(verbTable2);
                        }
                    }
                }
                TranslationQuiz.startQuiz(translationQuiz);
                return;
            case 1:
                TranslationQuiz.startQuiz(this.quiz);
                return;
            case 2:
                this.quiz.finish();
                return;
            default:
                TranslationQuiz.startQuiz(this.quiz);
                return;
        }
    }
}
