/*
 * Intercepts every link tapped in the verb table's WebView and returns true, so the WebView never
 * navigates. Links under the fixed prefix are decoded into text and spoken by the table's
 * TextToSpeech engine, but only while it is available.
 */
package app.quiz;

import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdarex.verbblitz.VerbTable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class PronunciationWebClient extends WebViewClient {
    public final VerbTable table;

    public PronunciationWebClient(VerbTable table) {
        super();
        this.table = table;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.table.ttsAvailable && this.table.tts != null) {
            String toSpeak = "";
            if (url != null && url.startsWith("http://www.play.com/")) {
                try {
                    // Plus signs are escaped first because URLDecoder turns a bare + into a space.
                    // For example, a tail of "hablo/hablas" becomes "hablo, hablas", and
                    // parentheses are dropped.
                    toSpeak = URLDecoder
                            .decode(url.substring("http://www.play.com/".length()).replace("+", "%2B"), "UTF-8")
                            .replace("/", ", ")
                            .replace("(", "")
                            .replace(")", "")
                            .trim();
                } catch (IllegalArgumentException ignored) {
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e); // never happens: UTF-8 is always present
                }
            }
            // A malformed escape leaves toSpeak empty, and so does any other link, so nothing is
            // spoken.
            if (!toSpeak.isEmpty()) {
                // QUEUE_FLUSH cuts off any phrase still being spoken.
                this.table.tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "verb-pronunciation");
            }
        }
        return true;
    }
}
