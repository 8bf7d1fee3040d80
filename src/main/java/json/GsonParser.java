package json;

/**
 * A JSON parser; MultiTypeCallback's no-argument form keeps one as its target.
 */
public final class GsonParser {

    /** The parser's configuration kind. */
    public final int kind;

    public GsonParser(int kind) {
        this.kind = kind;
    }

    /** Reads a JSON text into an object of the given class; null when the text is empty. */
    public <T> T fromJson(String text, Class<T> type) {
        return new com.google.gson.Gson().fromJson(text, type);
    }
}
