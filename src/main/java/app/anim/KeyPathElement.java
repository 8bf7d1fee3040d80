package app.anim;

import android.graphics.ColorFilter;

import com.airbnb.lottie.model.KeyPath;

import java.util.ArrayList;

import value.ValueCallback;

/**
 * Any object that wants to interact with {@link KeyPath}s should implement this interface.
 */
@SuppressWarnings("UnusedReturnValue")
public interface KeyPathElement {

  void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator,
      KeyPath currentPartialKeyPath);

  void addValueCallback(ColorFilter colorFilter, ValueCallback callback);
}
