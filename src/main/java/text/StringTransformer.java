package text;

/**
 * Turns one string into another.
 */
public interface StringTransformer {

    /** The transformed form of the input. */
    String transform(String input);
}
