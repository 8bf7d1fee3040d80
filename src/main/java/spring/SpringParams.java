package spring;

/** The tension and friction of a spring of unit mass. */
public class SpringParams {
    public final double tension;
    public final double friction;

    public SpringParams(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
