package avatar.net;

import app.ui.util.LazySingleton;

public final class AvatarHttpClientFactory extends LazySingleton {
 @Override
 public final Object create() {
  // Each call builds a fresh client with its own cache handle.
  return new AvatarHttpClient();
 }
}
