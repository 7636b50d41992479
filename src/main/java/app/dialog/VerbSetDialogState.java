/*
 * Mutable record with no logic: strings start null and minimumVerbs starts at 0 until the code
 * showing the sheet fills them in.
 */
package app.dialog;

/**
 * Texts of the verb-set sheet and the number of verbs its action needs before it is enabled.
 */
public final class VerbSetDialogState {
    public String title;
    public String message;
    public String actionLabel;
    public int minimumVerbs;
}
