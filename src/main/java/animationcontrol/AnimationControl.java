package animationcontrol;

/**
 * A list row whose action (e.g. a delete button) slides in and out.
 */
public interface AnimationControl {
    void show();

    void hide();
}
