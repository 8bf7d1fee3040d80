package manifest;

/**
 * A named entry of a parsed manifest (service, receiver, permission ...).
 */
public class ComponentInfo {
    public final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }
}
