package anim.spring;

/** Holds the value a spring animation drives. */
public class ValueHolder {
    public float value;
}
