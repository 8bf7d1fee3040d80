/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur. The pixels are copied into an
 * input allocation, blurred into a second allocation of the same type, and then copied back over
 * the same bitmap. Each RenderScript object is created per call and destroyed in the finally
 * block, even when a step throws.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurUtils {
    public static void blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript renderScript = null;
        Allocation inAlloc = null;
        Allocation outAlloc = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            inAlloc = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            outAlloc = Allocation.createTyped(renderScript, inAlloc.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(inAlloc);
            // RenderScript accepts radii above 0 and up to 25 only; any other value throws.
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(outAlloc);
            outAlloc.copyTo(bitmap);
        } finally{
            // The null checks cover a create step that threw before the later objects existed.
            if (inAlloc != null)
                inAlloc.destroy();
            if (outAlloc != null)
                outAlloc.destroy();
            if (scriptIntrinsicBlur != null)
                scriptIntrinsicBlur.destroy();
            if (renderScript != null)
                renderScript.destroy();

        }
    }
}
