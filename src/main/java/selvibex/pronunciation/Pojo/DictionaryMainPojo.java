/*
 * Holds a parsed translation reply: one translated text under responseData plus a list of
 * candidate matches, each with its own translation, with field names matching the JSON keys
 * responseData, matches, translatedText and translation.
 */
package selvibex.pronunciation.Pojo;

import java.util.List;

public class DictionaryMainPojo {
    ResponseData responseData;
    List<Match> matches;

    public ResponseData getResponseData() {
        return responseData;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public static class ResponseData {
        String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }
    }

    public static class Match {
        String translation;

        public String getTranslation() {
            return translation;
        }
    }
}
