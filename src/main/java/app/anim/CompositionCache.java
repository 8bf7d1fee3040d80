package app.anim;

import com.airbnb.lottie.LottieComposition;

import s.MemoryCache;

/**
 * One shared instance; its MemoryCache is built with capacity 20, keyed by string.
 */
public final class CompositionCache {
  public static final CompositionCache instance = new CompositionCache();
  public final MemoryCache<String, LottieComposition> cache =
      new MemoryCache<>(20);
}
