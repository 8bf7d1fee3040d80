/*
 * Gives LazySingleton its creation step, a new AvatarHttpClient.
 */
package avatar.net;

import app.ui.util.LazySingleton;

public final class AvatarHttpClientFactory extends LazySingleton<AvatarHttpClient> {
 @Override
 public final AvatarHttpClient create() {
  return new AvatarHttpClient();
 }
}
