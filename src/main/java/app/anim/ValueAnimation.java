package app.anim;

import app.selector.TweenProperty;

/** A float value animated through a property: TweenProperty's kind 1 writes it into the holder. */
public final class ValueAnimation {

    /** Holds the animated value. */
    public static final class Holder {
        public float value;
    }

    /** The property of a holder's value. */
    public static class ValueProperty extends TweenProperty<Object> {
        public final Holder holder;

        public ValueProperty(String name, Holder holder) {
            super(name, 1, Float.class);
            this.holder = holder;
        }

        /** Returns the holder's value. */
        @Override
        public Object get(Object object) {
            return holder.value;
        }
    }
}
