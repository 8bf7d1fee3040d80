/*
 * Shares sensor registrations among orientation listeners. Each listener gets one ListenerState
 * wrapper, kept in sensorListeners, which records a bitmask of enabled flags and is the object
 * actually registered with SensorManager. enableSensor and disableSensor update that mask under a
 * lock on the map, registering or unregistering the wrapper as it changes. For each event it
 * receives, the wrapper derives three axis values, adjusts their signs for the sensor type, remaps
 * them for the current display rotation and writes the third to the listener's outer.lastZ.
 */
package app.sensor;

import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import androidx.appcompat.widget.SecurityWrapHelpers;

import java.util.HashMap;

public final class SensorRegistry {
    /**
     * Guarded by synchronizing on the map itself; an entry is added along with its first flags and
     * removed when its mask reaches zero.
     */
    public final HashMap<SensorListener, ListenerState> sensorListeners = new HashMap<>();
    public final SensorManager sensorManager;
    public final WindowManager windowManager;

    public SensorRegistry(SensorManager sensorManager, ContextWrapper contextWrapper) {
        this.sensorManager = sensorManager;
        this.windowManager = (WindowManager) contextWrapper.getSystemService("window");
    }

    public final boolean enableSensor(int sensorFlags, int sensorType, AvatarParallaxEngine.LegacyOrientationListener listener) {
        boolean registered = false;
        // Only requests that include bit 1 do anything; the result is false when bit 1 is missing
        // or the device has no default sensor of that type.
        if ((sensorFlags & 1) != 0) {
            Sensor defaultSensor = this.sensorManager.getDefaultSensor(sensorType);
            if (defaultSensor != null) {
                synchronized (this.sensorListeners) {
                    ListenerState listenerState = this.sensorListeners.get(listener);
                    if (listenerState == null) {
                        listenerState = new ListenerState(listener, this);
                        this.sensorListeners.put(listener, listenerState);
                    }
                    int enabled = listenerState.enabledSensors;
                    // If any requested flag is already in the mask, the call returns true without
                    // adding the rest or registering again.
                    if ((enabled & sensorFlags) == 0) {
                        // Flags 1 and 128 (mask 129) share a single listener registration
                        boolean orientationEnabled = (enabled & 129) != 0;
                        listenerState.enabledSensors |= sensorFlags;
                        // Example: with mask 128, a request for 1 finds orientationEnabled true,
                        // so the mask becomes 129 and true is returned without a second
                        // registerListener call. On a fresh state the mask is 0, so
                        // registerListener runs at rate 1, the platform's game delay, and its
                        // result is returned.
                        if (orientationEnabled) {
                            if ((sensorFlags & 129) != 0) {
                                registered = true;
                            }
                            if (!registered) {
                                registered = this.sensorManager.registerListener(listenerState, defaultSensor, 1);
                            }
                        } else {
                            registered = this.sensorManager.registerListener(listenerState, defaultSensor, 1);
                        }
                    } else {
                        registered = true;
                    }
                }
            }
        }
        return registered;
    }

    public final void disableSensor(int sensorFlags, int sensorType, AvatarParallaxEngine.LegacyOrientationListener listener) {
        // Any flag in the low eight bits counts here, unlike the bit-1 check in enableSensor.
        if ((sensorFlags & 255) != 0) {
            Sensor defaultSensor = this.sensorManager.getDefaultSensor(sensorType);
            if (defaultSensor != null) {
                synchronized (this.sensorListeners) {
                    ListenerState listenerState = this.sensorListeners.get(listener);
                    if (listenerState != null) {
                        int enabled = listenerState.enabledSensors;
                        if ((enabled & sensorFlags) != 0) {
                            // sensorFlags ^ -1 is the bitwise complement, so exactly the requested
                            // flags are cleared.
                            listenerState.enabledSensors = enabled & (sensorFlags ^ -1);
                            // A shared 1/128 registration is kept while the other flag of that
                            // pair remains. Example: with mask 129, disabling 1 leaves 128 and
                            // keeps the registration; disabling 128 next clears the mask,
                            // unregisters the wrapper and drops the map entry.
                            if (((sensorFlags & 129) == 0 || (listenerState.enabledSensors & 129) == 0)) {
                                this.sensorManager.unregisterListener(listenerState, defaultSensor);
                                if (listenerState.enabledSensors == 0) {
                                    this.sensorListeners.remove(listener);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static final class ListenerState implements SensorEventListener {
        /**
         * Slots 0 to 2 hold the axes after rotation remapping; slots 3 to 5 keep them from before
         * it.
         */
        public final float[] axisValues;
        public final AvatarParallaxEngine.LegacyOrientationListener listener;
        public final SensorRegistry owner;
        public int enabledSensors;
        /**
         * Reused between events: each event passes it in and keeps whichever array comes back.
         */
        public float[] rotationMatrix;

        public ListenerState(AvatarParallaxEngine.LegacyOrientationListener listener, SensorRegistry sensorRegistry) {
            this.axisValues = new float[6];
            this.rotationMatrix = new float[16];
            this.listener = listener;
            this.enabledSensors = 0;
            this.owner = sensorRegistry;
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            int flag;
            // The event values are cloned before being handed over, so the platform's event array
            // is not passed on.
            this.rotationMatrix = SecurityWrapHelpers.rotationMatrixFromVector((float[]) event.values.clone(), this.rotationMatrix);
            this.axisValues[0] = this.rotationMatrix[0];
            this.axisValues[1] = this.rotationMatrix[1];
            this.axisValues[2] = this.rotationMatrix[2];
            int type = event.sensor.getType();
            // Maps the platform sensor type to a flag: accelerometer 1 to 2, magnetic field 2 to
            // 8, orientation 3 to 128, temperature 7 to 4, and any other type to 0.
            switch (type) {
                case 1:
                    flag = 2;
                    break;
                case 2:
                    flag = 8;
                    break;
                case 3:
                    flag = 128;
                    break;
                case 7:
                    flag = 4;
                    break;
                default:
                    flag = 0;
                    break;
            }
            SensorRegistry sensorRegistry = this.owner;
            float rawX = this.axisValues[0];
            float rawY = this.axisValues[1];
            float z = this.axisValues[2];
            int rotation;
            // The display rotation is read under a lock on the SensorManager class, so reads from
            // different wrappers are serialized.
            synchronized (SensorManager.class) {
                rotation = sensorRegistry.windowManager.getDefaultDisplay().getRotation();
            }
            float y;
            float x;
            // Flag 2 negates all three axes, 8 negates x and y, and 128 negates z; flags 4 and 0
            // leave them unchanged.
            switch (flag) {
                case 1:
                    z = -z;
                    y = rawY;
                    x = rawX;
                    break;
                case 2:
                    x = -rawX;
                    y = -rawY;
                    z = -z;
                    break;
                case 4:
                case 16:
                case 32:
                case 64:
                default:
                    y = rawY;
                    x = rawX;
                    break;
                case 8:
                    x = -rawX;
                    y = -rawY;
                    break;
                case 128:
                    z = -z;
                    y = rawY;
                    x = rawX;
                    break;
            }
            this.axisValues[0] = x;
            this.axisValues[1] = y;
            this.axisValues[2] = z;
            this.axisValues[3] = x;
            this.axisValues[4] = y;
            this.axisValues[5] = z;
            // Remap the axes for a display rotated by 90 degrees
            if ((rotation & 1) != 0) {
                // Rotation values 1 and 3 have bit 1 set and swap axes here. For flag 128 the
                // first axis shifts by 90 and wraps below 360, so x 300 becomes 30 and x 100
                // becomes 190.
                switch (flag) {
                    case 1:
                        this.axisValues[0] = x + (x < 270.0f ? 90.0f : -270.0f);
                        this.axisValues[1] = z;
                        this.axisValues[2] = y;
                        break;
                    case 2:
                    case 8:
                        this.axisValues[0] = -y;
                        this.axisValues[1] = x;
                        this.axisValues[2] = z;
                        break;
                    case 128:
                        this.axisValues[0] = x + (x < 270.0f ? 90.0f : -270.0f);
                        this.axisValues[1] = z;
                        this.axisValues[2] = y;
                        break;
                }
            }
            // Remap the axes for a display rotated by 180 degrees
            if ((rotation & 2) != 0) {
                // Rotation values 2 and 3 flip again, so rotation 3 applies both remaps in
                // sequence. For flag 128 a first axis of 30 becomes 210, and one of 200 becomes
                // 20.
                float rotatedX = this.axisValues[0];
                float rotatedY = this.axisValues[1];
                float rotatedZ = this.axisValues[2];
                switch (flag) {
                    case 1:
                        this.axisValues[0] = rotatedX >= 180.0f ? rotatedX - 180.0f : rotatedX + 180.0f;
                        this.axisValues[1] = -rotatedY;
                        this.axisValues[2] = -rotatedZ;
                        break;
                    case 2:
                    case 8:
                        this.axisValues[0] = -rotatedX;
                        this.axisValues[1] = -rotatedY;
                        this.axisValues[2] = rotatedZ;
                        break;
                    case 128:
                        this.axisValues[0] = rotatedX >= 180.0f ? rotatedX - 180.0f : rotatedX + 180.0f;
                        this.axisValues[1] = -rotatedY;
                        this.axisValues[2] = -rotatedZ;
                        break;
                }
            }
            // Every branch stores the same value. Orientation events write it only while flag 128
            // or 1 is enabled; other sensor types always write it.
            if (type != 3) {
                this.listener.outer.lastZ = this.axisValues[2];
            } else if ((this.enabledSensors & 128) != 0) {
                this.listener.outer.lastZ = this.axisValues[2];
            } else if ((this.enabledSensors & 1) != 0) {
                this.listener.outer.lastZ = this.axisValues[2];
            }
        }

        @Override // android.hardware.SensorEventListener
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Accuracy changes are ignored: the type lookup's result is discarded and any
            // AbstractMethodError it raises is swallowed.
            try {
                sensor.getType();
            } catch (AbstractMethodError e) {
            }
        }
    }
}
