package bratafen;

import com.bumptech.glide.load.DataSource;

/**
 * Builds a {@link RequestListener} for a data source.
 */
public interface ListenerFactory<R> {
  /**
   * Called once per data source; implementations may return shared listeners.
   */
  RequestListener build(DataSource dataSource);
}
