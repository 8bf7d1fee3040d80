package avatar.net;

import com.vivo.avatar.core.AvatarConfiguration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.t_2;

public final class AvatarHttpClient {
 public static final AvatarHttpClientFactory factory = new AvatarHttpClientFactory();
 public final t_2 httpClient;

 public AvatarHttpClient() {
  // The cache lives in avatar_cache under the app files directory.
  File file = new File(AvatarConfiguration.Holder.INSTANCE.context.getFilesDir(), "avatar_cache");
  t_2.a_2 builder = new t_2.a_2();
  builder.k = new okhttp3.c_2(file);
  // Durations are in milliseconds: 100000 is 100 s and 30000 is 30 s.
  builder.c(100000L, TimeUnit.MILLISECONDS);
  builder.a(30000L, TimeUnit.MILLISECONDS);
  builder.e(100000L, TimeUnit.MILLISECONDS);
  this.httpClient = new t_2(builder);
 }
}
