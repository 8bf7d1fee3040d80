package content;

/** The drawing content a shape model builds for a layer, named as its model is. */
public interface Content {
    /** The name of the model this content was built from. */
    String getName();
}
