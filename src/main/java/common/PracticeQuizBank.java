/*
 * Loads the practice quizzes from assets on each create call and finds picture files in the image
 * folder. create always returns a bank with a non-null list: empty if the asset cannot be opened
 * or parsed, otherwise whatever parseQuizXml returns. resolveAssetPath lists the folder again on
 * every call.
 */
package common;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.log.UiHelper;
import app.quiz.Quiz;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The practice-quiz bank: assets/practice_quizzes.xml, read with UiHelper.parseQuizXml. Picture
 * questions name an image kept in assets/practice_images.
 */
public final class PracticeQuizBank {
    public static final String BANK = "practice_quizzes.xml";
    public static final String IMAGE_FOLDER = "practice_images";

    public List<Quiz> quizzes;

    // An unreadable bank gives no quizzes.
    public static PracticeQuizBank create(Context context) {
        PracticeQuizBank bank = new PracticeQuizBank();
        // Set before parsing, so a failure leaves an empty list rather than null.
        bank.quizzes = new ArrayList<>();
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream stream = context.getAssets().open(BANK)) {
            XmlPullParser parser = Xml.newPullParser();
            // UTF-8 is given as the input encoding.
            parser.setInput(stream, "UTF-8");
            bank.quizzes = UiHelper.parseQuizXml(parser);
        } catch (IOException | XmlPullParserException e) {
            Log.e("PracticeQuizBank", "Could not read " + BANK, e);
        }
        return bank;
    }

    // The asset path of an image named with or without its extension ("llueve" or
    // "llueve.png"), or null when there is no such image.
    public static String resolveAssetPath(Context context, String imageName) {
        List<String> files;
        try {
            // list returns only the names directly inside the folder, so a name that contains a
            // subpath never matches.
            files = Arrays.asList(context.getAssets().list(IMAGE_FOLDER));
        } catch (IOException e) {
            // A folder that cannot be listed is treated as having no image.
            return null;
        }
        // The exact name is tried before .png is added: "sol" first matches a file named sol, then
        // sol.png; any other extension must be part of the name.
        for (String extension : new String[]{"", ".png"}) {
            if (files.contains(imageName + extension)) return IMAGE_FOLDER + "/" + imageName + extension;
        }
        return null;
    }
}
