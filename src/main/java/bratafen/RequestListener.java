package bratafen;

import com.bumptech.glide.request.target.Target;

/**
 * A listener notified with the result of a request.
 */
public interface RequestListener<R> {
  /**
   * Receives a request's result together with the target it was loaded for.
   */
  boolean onResult(Object result, Target c);
}
