/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): one
 * load of a model (file, uri, path, resource id, bitmap, drawable or bytes) into a target. Local
 * models are decoded for real with BitmapFactory on the calling thread; network models (http,
 * https) are fetched with a plain GET on a thread of their own and decoded and delivered on the
 * main thread; no cache.
 */
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one load's model and listeners, with the crop, size, format and drawable options from
 * BaseRequestOptions; into passes the work to the request manager's run. Loading shows the
 * placeholder, then deliver decodes the source, applies crop, override size and any
 * transformation, and turns the result into a Bitmap or a BitmapDrawable by the builder's type.
 * Listeners see the result or the failure first, and one that returns true keeps it from the
 * target; a failure with no error drawable gives the target the placeholder.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private final RequestManager requestManager;
    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private final List<RequestListener<TranscodeType>> listeners = new ArrayList<>();
    private Object model;

    RequestBuilder(RequestManager requestManager, Context context, Class<TranscodeType> transcodeClass) {
        this.requestManager = requestManager;
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    /** Sets the transition shown when the resource arrives; this stand-in shows it without one. */
    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return this;
    }

    /** Sets what to load: a path or uri string, Uri, File, resource id, Bitmap, Drawable or bytes. */
    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Uri model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(File model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        return load((Object) resourceId);
    }

    public RequestBuilder<TranscodeType> load(Bitmap model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Drawable model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(byte[] model) {
        return load((Object) model);
    }

    /** Replaces the listeners with listener (none when null). */
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        listeners.clear();
        return addListener(listener);
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /** Loads into view, as a bitmap or a drawable by this builder's type. */
    @SuppressWarnings("unchecked")
    public Target<TranscodeType> into(ImageView view) {
        Target<TranscodeType> target = transcodeClass == Bitmap.class
                ? (Target<TranscodeType>) new BitmapImageViewTarget(view)
                : (Target<TranscodeType>) new DrawableImageViewTarget(view);
        return into(target);
    }

    /** Loads with no view; the listeners receive the outcome. Returns the target that holds it. */
    public Target<TranscodeType> submit() {
        // Unlike Glide, whose submit returns a FutureTarget whose get blocks until the resource
        // arrives, this target drops the resource, so only the listeners receive it.
        return into(new CustomTarget<TranscodeType>() {
            @Override
            public void onResourceReady(TranscodeType resource, Transition<? super TranscodeType> transition) {
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Loads into target: shows the placeholder, then hands on the resource or the failure. */
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        requestManager.run(() -> load(target));
        return target;
    }

    private void load(Target<TranscodeType> target) {
        target.onLoadStarted(drawable(placeholderDrawable, placeholderId));
        Uri uri = model instanceof Uri || model instanceof String ? Uri.parse(model.toString()) : null;
        if (uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    byte[] bytes = fetch(uri.toString());
                    main.post(() -> deliver(target, bytes, DataSource.REMOTE));
                } catch (IOException e) {
                    main.post(() -> fail(target, new GlideException("Failed to load " + uri, e)));
                }
            }, "glide-http").start();
            return;
        }
        deliver(target, model, model instanceof Bitmap || model instanceof Drawable ? DataSource.MEMORY_CACHE : DataSource.LOCAL);
    }

    /** Decodes source and hands the resource, or the failure, to the listeners and target. */
    private void deliver(Target<TranscodeType> target, Object source, DataSource dataSource) {
        TranscodeType resource;
        GlideException failure = null;
        try {
            resource = transcode(decode(source));
        } catch (GlideException e) {
            resource = null;
            failure = e;
        } catch (Exception e) {
            resource = null;
            failure = new GlideException("Failed to load resource", e);
        }
        if (resource == null) {
            fail(target, failure != null ? failure : new GlideException("Failed to load resource"));
            return;
        }
        for (RequestListener<TranscodeType> listener : listeners) {
            if (listener.onResourceReady(resource, model, target, dataSource, true)) {
                return;
            }
        }
        target.onResourceReady(resource, null);
    }

    /**
     * Hands failure to the listeners, then the error drawable to target unless a listener took it; with no error
     * drawable the placeholder stays, as Glide keeps it.
     */
    private void fail(Target<TranscodeType> target, GlideException failure) {
        for (RequestListener<TranscodeType> listener : listeners) {
            if (listener.onLoadFailed(failure, model, target, true)) {
                return;
            }
        }
        Drawable error = drawable(errorDrawable, errorId);
        target.onLoadFailed(error != null ? error : drawable(placeholderDrawable, placeholderId));
    }

    private Drawable drawable(Drawable drawable, int resourceId) {
        if (drawable != null || resourceId == 0) {
            return drawable;
        }
        try {
            return context.getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Reads an http(s) address's body with a plain GET. */
    private static byte[] fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Glide's own HTTP loader waits 2500 ms by default and follows redirects itself; here both
        // timeouts are 10 seconds and redirects are left to HttpURLConnection.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Reads source (the model, or the bytes fetched for it) into a Bitmap, or a Drawable for drawable models. */
    private Object decode(Object source) throws Exception {
        if (source == null) {
            throw new GlideException("Received null model");
        }
        if (source instanceof Bitmap || source instanceof Drawable) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format.config;
        if (source instanceof byte[]) {
            return check(BitmapFactory.decodeByteArray((byte[]) source, 0, ((byte[]) source).length, options));
        }
        if (source instanceof Integer) {
            int id = (Integer) source;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
            return bitmap != null ? bitmap : context.getDrawable(id);
        }
        if (source instanceof File) {
            return check(BitmapFactory.decodeFile(((File) source).getPath(), options));
        }
        Uri uri = source instanceof Uri ? (Uri) source : Uri.parse(source.toString());
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return check(BitmapFactory.decodeFile(uri.getPath(), options));
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return check(BitmapFactory.decodeStream(in, null, options));
        }
    }

    private static Bitmap check(Bitmap bitmap) throws GlideException {
        if (bitmap == null) {
            throw new GlideException("Failed to decode image");
        }
        return bitmap;
    }

    /** Applies the crop and size options and converts to this builder's type. */
    @SuppressWarnings("unchecked")
    private TranscodeType transcode(Object decoded) {
        boolean transform = circleCrop || centerCrop || overrideWidth > 0 || transformation != null;
        if (decoded instanceof Drawable && (transform || transcodeClass == Bitmap.class)) {
            decoded = toBitmap((Drawable) decoded);
        }
        if (decoded instanceof Bitmap && (circleCrop || centerCrop || overrideWidth > 0)) {
            decoded = transform((Bitmap) decoded);
        }
        if (decoded instanceof Bitmap && transformation != null) {
            decoded = transformation.apply((Bitmap) decoded);
        }
        if (transcodeClass == Bitmap.class) {
            return (TranscodeType) decoded;
        }
        if (decoded instanceof Bitmap) {
            return (TranscodeType) new BitmapDrawable(context.getResources(), (Bitmap) decoded);
        }
        return (TranscodeType) decoded;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap transform(Bitmap source) {
        int width = overrideWidth > 0 ? overrideWidth : source.getWidth();
        int height = overrideHeight > 0 ? overrideHeight : source.getHeight();
        if (circleCrop) {
            width = height = Math.min(width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        // Without a crop, unlike Glide, which only scales the image, the result is the full
        // override size with the source fitted inside and the rest transparent: a 200x100 source
        // with override 100x100 gets scale min(0.5, 1) = 0.5 and is drawn 100x50 at y offset 25,
        // leaving 25-pixel transparent bands above and below.
        if (!circleCrop && !centerCrop) {
            scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(result);
        if (circleCrop) {
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
        } else {
            canvas.drawBitmap(source, matrix, paint);
        }
        return result;
    }
}
