package gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

/**
 * Animated GIF drawable as the image loader hands it out: its state holds the frame loader with
 * the source bytes and the first frame. It draws the current (first) frame into its bounds.
 */
public class GifDrawableWrapper extends Drawable implements Animatable {
    public final GifState state;
    /** How many times the animation plays; 0 loops for ever. */
    public int loopCount;
    public boolean running;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawableWrapper(GifState state) {
        this.state = state;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = state.frameLoader.firstFrame;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /** The drawable's shared state. */
    public static final class GifState {
        public final GifFrameLoader frameLoader;

        public GifState(GifFrameLoader frameLoader) {
            this.frameLoader = frameLoader;
        }
    }

    /** Holds the decoder and the first decoded frame. */
    public static final class GifFrameLoader {
        public final GifDecoder gifDecoder;
        public Bitmap firstFrame;

        public GifFrameLoader(GifDecoder gifDecoder, Bitmap firstFrame) {
            this.gifDecoder = gifDecoder;
            this.firstFrame = firstFrame;
        }
    }

    /** The GIF's source bytes. */
    public static final class GifDecoder {
        public final ByteBuffer data;

        public GifDecoder(ByteBuffer data) {
            this.data = data;
        }
    }
}
