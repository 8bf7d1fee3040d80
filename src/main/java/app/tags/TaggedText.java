/*
 * Pairs a string with an int tag: the two factories set the tag to 1 or 2, while the plain
 * constructor leaves it at 0.
 */
package app.tags;

public final class TaggedText {
    public int kind = 0;
    public String text;

    public static TaggedText ofFirstKind(String str) {
        TaggedText taggedText = new TaggedText();
        taggedText.kind = 1;
        taggedText.text = str;
        return taggedText;
    }

    public static TaggedText ofSecondKind(String str) {
        TaggedText taggedText = new TaggedText();
        taggedText.kind = 2;
        taggedText.text = str;
        return taggedText;
    }
}
