/*
 * Holds a language name and code, both set only by the constructor, which takes the code first and
 * the name second.
 */
package selvibex.pronunciation.Pojo;

public class LanguagePojo {
    String lang_name;
    String lang_code;

    public String getLang_name() {
        return lang_name;
    }

    public String getLang_code() {
        return lang_code;
    }

    public LanguagePojo(String code, String lang_name) {
        this.lang_name =lang_name;
        this.lang_code = code;
    }
}
