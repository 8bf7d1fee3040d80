/*
 * Builds one OkHttp client for avatar requests. The client has a 10 MiB disk cache under the app's
 * files directory, a 30 s connect timeout, 100 s read and write timeouts, and OkHttpManager's
 * server interceptor. The static factory lazily creates the shared instance.
 */
package avatar.net;

import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.avatar.core.AvatarConfiguration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class AvatarHttpClient {
 public static final AvatarHttpClientFactory factory = new AvatarHttpClientFactory();
 public final OkHttpClient httpClient;

 public AvatarHttpClient() {
  // AvatarConfiguration's context must already be set, because getFilesDir is called on it here.
  File file = new File(AvatarConfiguration.Holder.INSTANCE.context.getFilesDir(), "avatar_cache");
  OkHttpClient.Builder builder = new OkHttpClient.Builder();
  // The cache size is 10 × 1024 × 1024 = 10,485,760 bytes.
  builder.cache(new Cache(file, 10L * 1024 * 1024));
  builder.readTimeout(100000L, TimeUnit.MILLISECONDS);
  builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
  builder.writeTimeout(100000L, TimeUnit.MILLISECONDS);
  // Sent to the account-server stand-in while account.server names one, as OkHttpManager's clients are.
  builder.addInterceptor(OkHttpManager.standInServerInterceptor());
  this.httpClient = builder.build();
 }
}
