package json;

/**
 * A JSON parser; MultiTypeCallback's no-argument form keeps one as its target.
 */
public final class JsonParser2 {

    /** The parser's configuration kind. */
    public final int kind;

    public JsonParser2(int kind) {
        this.kind = kind;
    }
}
