/*
 * Builds a topic index from the verb XML. create walks every <verb> tag once, collecting one topic
 * set per verb, then counts and sorts the topics. topicsOf later looks up a verb's set by the
 * position that ValueHolder.parseVerbs gave it, so both passes must see the verbs in the same
 * order.
 */
package app.log;

import android.content.res.XmlResourceParser;
import android.util.Log;

import app.quiz.VerbTable2;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * The topics of the verbs, read from the "topics" attribute of each verb in res/xml/verbs.xml
 * (comma-separated). topicsByVerb holds one topic set per verb, indexed by the verb's position
 * in the verb list; it stays empty when no verb has a topic. topicNames lists the topics in
 * alphabetical order and countsByTopic maps each topic to its number of verbs.
 */
public final class VerbRepository {
    public List<Set<String>> topicsByVerb;
    public List<String> topicNames;
    public HashMap<String, Integer> countsByTopic;

    public static VerbRepository create(MyApplication app, int verbCount) {
        // One entry per verb, in file order: the order of MyApplication.getVerbs().
        ArrayList<Set<String>> topicsByVerb = new ArrayList<>(verbCount);
        // Reads the same resource a second time; because both passes number <verb> tags in file
        // order, the list index lines up with VerbTable2.position.
        XmlResourceParser parser = app.getResources().getXml(R.xml.verbs);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "verb".equals(parser.getName())) {
                    LinkedHashSet<String> topics = new LinkedHashSet<>();
                    String value = parser.getAttributeValue(null, "topics");
                    if (value != null) {
                        // "Food, ,Travel" gives {Food, Travel}: blank pieces are skipped, the rest
                        // are trimmed, and the set drops duplicates.
                        for (String topic : value.split(",")) {
                            if (!topic.trim().isEmpty()) topics.add(topic.trim());
                        }
                    }
                    // A verb without topics still adds an empty set, keeping exactly one entry per
                    // verb read.
                    topicsByVerb.add(topics);
                }
            }
        } catch (Exception e) {
            // On a parse error the sets read so far are kept, and counting goes on with them.
            Log.e("VerbRepository", "Could not read the verb topics", e);
        } finally {
            // Closes the parser whether or not parsing failed.
            parser.close();
        }

        HashMap<String, Integer> counts = new HashMap<>();
        for (Set<String> topics : topicsByVerb) {
            for (String topic : topics) {
                Integer count = counts.get(topic);
                // Each verb adds at most one per topic because its set has no duplicates, so three
                // verbs tagged Food give Food 3.
                counts.put(topic, count == null ? 1 : count + 1);
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        // Natural String order, so uppercase sorts before lowercase: "Zoo" comes before "art".
        Collections.sort(names);

        VerbRepository repository = new VerbRepository();
        // With no topic anywhere the per-verb list is swapped for an empty one, which topicsOf
        // reads as no topics for every verb.
        repository.topicsByVerb = counts.isEmpty() ? new ArrayList<Set<String>>() : topicsByVerb;
        repository.topicNames = names;
        repository.countsByTopic = counts;
        return repository;
    }

    public final Set<String> topicsOf(VerbTable2 verb) {
        // When topics exist, position must be below the number of verbs read here, or get throws.
        return topicsByVerb.isEmpty() ? Collections.<String>emptySet() : topicsByVerb.get(verb.position);
    }
}
