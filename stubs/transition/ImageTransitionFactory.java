/*
 * Stand-in for the image library's transition factory (Glide, an Android library not served here),
 * under the name the app uses. Resources are shown without animation here.
 */
package transition;

public final class ImageTransitionFactory {
    /** The kind of transition the factory builds. */
    public final int kind;

    public ImageTransitionFactory(int kind) {
        this.kind = kind;
    }
}
