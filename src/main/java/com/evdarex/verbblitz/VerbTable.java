/*
 * Shows the conjugation page for one verb, chosen by the "position" intent extra as an index into
 * the application's verb list. The page is built as HTML and loaded into a WebView whose client is
 * PronunciationWebClient. A TextToSpeech engine is created last, and onInit sets ttsAvailable only
 * when the Spanish locale can be used. The destroyed flag and the teardown in onDestroy keep a
 * late engine callback from enabling speech after the screen is closing.
 */
package com.evdarex.verbblitz;

import app.log.UiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.evdarex.verbblitz.spanish.R;

import app.ui.ClickDispatcher;

import java.util.ArrayList;

import app.quiz.VerbTable2;
import app.quiz.PronunciationWebClient;

public class VerbTable extends Activity implements TextToSpeech.OnInitListener
{
    public WebView webView;
    public VerbTable2 verb;
    public TextToSpeech tts;
    public Button transliterateButton;
    public Boolean defaultFlag = false;
    public boolean ttsAvailable = false;
    public boolean destroyed = false;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_table);

        UiHelper.wrapContentWithChrome(this,
                "Conjugations");

        webView = findViewById(R.id.verbTableWebView);
        webView.setWebViewClient(new PronunciationWebClient(this));
        try
        {
            // A missing extra gives -1, which the range check rejects along with any index past
            // the end.
            int verbIndex = getIntent().getIntExtra("position", -1);
            ArrayList<VerbTable2> source = ((MyApplication)getApplication()).getVerbs();
            if(verbIndex < 0 || verbIndex >= source.size())
            {
                throw new IllegalArgumentException("Missing or invalid verb position");
            }
            verb = source.get(verbIndex);
            Log.d("VerbTable", "The verb is " + verb.infinitive);
            // The page is loaded from a string with no base URL, so it carries no origin of its
            // own.
            webView.loadDataWithBaseURL(null, verb.buildHtmlPage(), "text/html; charset=UTF-8", "UTF-8", null);

            // Both form lists are built and only logged.
            ArrayList<String> sentences = verb.buildForms(true);
            ArrayList<String> answers = verb.buildForms(false);
            Log.d("sentences", sentences.size()+":"+sentences);
            Log.d("sentences", answers.size()+""+answers);
        }
        catch(Exception e)
        {
            Log.e("VerbTable", "Error getting verb from previous Activity.");
            Toast.makeText(this, R.string.verb_load_error, Toast.LENGTH_LONG).show();
            // Any failure in this block, including one from building the page, shows a toast and
            // closes the screen; returning here skips the transliterate button and the speech
            // engine.
            finish();
            return;
        }
        transliterateButton = findViewById(R.id.buttonVerbTableTransliterate);
        // The button is shown and wired only for a single fixed identifier string; otherwise
        // INVISIBLE hides it but keeps its space in the layout.
        if(!getString(R.string.identifier).equalsIgnoreCase("com.rusmate.verbblitzfree"))
        {
            transliterateButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            transliterateButton.setOnClickListener(new ClickDispatcher(8, this));
        }
        // The engine reports readiness later through onInit on this activity.
        tts = new TextToSpeech(this, this);
    }
    @Override
    public final void onDestroy()
    {
        // Set before teardown so that an onInit arriving after this point leaves ttsAvailable
        // false.
        destroyed = true;
        ttsAvailable = false;
        if(tts != null)
        {
            tts.stop();
            tts.shutdown();
        }
        if(webView != null)
        {
            webView.stopLoading();
            // The client is detached before destroy so no callbacks reach this closing activity.
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public final void onInit(int status)
    {
        // Reset first so any failed or late init leaves speech off.
        ttsAvailable = false;
        if(status == TextToSpeech.SUCCESS && tts != null && !destroyed && !isFinishing())
        {
            int result = tts.setLanguage(VerbTable2.spanishLocale);
            // LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE are zero or
            // more and turn speech on; LANG_MISSING_DATA and LANG_NOT_SUPPORTED are negative and
            // leave it off.
            ttsAvailable = result >= TextToSpeech.LANG_AVAILABLE;
        }
    }
}
