package app.anim;

import android.util.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * One shared instance; its LruCache is built with capacity 20, keyed by string.
 */
public final class CompositionCache {
  public static final CompositionCache instance = new CompositionCache();
  public final LruCache<String, LottieComposition> cache =
      new LruCache<>(20);
}
