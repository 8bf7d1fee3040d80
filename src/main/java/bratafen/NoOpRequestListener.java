/*
 * Supplies a listener whose onResult ignores its arguments and always returns false, plus a
 * factory whose build ignores the data source and hands back one shared listener.
 */
package bratafen;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

/**
 * A listener that does nothing with a result and always returns false.
 */
public final class NoOpRequestListener<R> implements RequestListener<R> {
  @Override
  public boolean onResult(Object result, Target target) {
    return false;
  }

  public static final NoOpRequestListener<?> noOpListener = new NoOpRequestListener<>();
  public static final NoOpListenerFactory factory = new NoOpListenerFactory<>();

  public static final class NoOpListenerFactory<R> implements ListenerFactory<R> {
    @Override
    public RequestListener build(DataSource dataSource) {
      // Every build call returns the same static instance, so no listener object is created per
      // request.
      return noOpListener;
    }
  }
}
