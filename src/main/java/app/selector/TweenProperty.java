package app.selector;

import android.util.Property;

import app.anim.ValueAnimation;

/**
 * Property whose set behaviour is chosen by kind; subclasses supply get.
 */
public abstract class TweenProperty<T> extends Property<T, Object> {
    public final int kind;

    /**
     * Constructs a new Property by calling {@link Property#Property(Class, String)} with
     * the {@link Class} and name passed in.
     *
     * @param name The name of the property, for easy identification
     * @param kind Selects which value {@link #set} writes
     * @param type The type of the property
     */
    public TweenProperty(String name, int kind, Class<?> type) {
        // Unchecked cast: type must match the values later passed to set, or the casts in set
        // throw.
        super((Class<Object>) type, name);
        this.kind = kind;
    }

    @Override
    final public void set(T object, Object value) {
        // kind 0 drives the opacity of an OpacitySelectorState, any other kind writes a float holder
        switch (kind) {
            case 0: {
                // For kind 0 the value must be an Integer; a Float here throws ClassCastException.
                int opacity = (Integer) value;
                OpacitySelectorState state = (OpacitySelectorState) object;
                state.alpha = opacity;
                // Alpha is written before refresh so the drawable picks up the new opacity.
                state.drawable.refreshSelf();
                return;
            }
            default: {
                Float tween = (Float) value;
                // Any non-zero kind is only valid on ValueAnimation.ValueProperty instances; any
                // other subclass throws ClassCastException here.
                ValueAnimation.ValueProperty property = (ValueAnimation.ValueProperty) this;
                float floatValue = tween;
                property.holder.value = floatValue;
                return;
            }
        }
    }

}
