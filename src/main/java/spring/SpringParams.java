package spring;

/** The tension and friction of a spring of unit mass. */
public class SpringParams {
    public double tension;
    public double friction;

    public SpringParams(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
