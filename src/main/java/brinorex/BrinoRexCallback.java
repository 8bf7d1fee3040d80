/*
 * Reports an offset value and a finish event.
 */
package brinorex;

public interface BrinoRexCallback {
    void onOffset(float offset);

    void onFinish();
}
