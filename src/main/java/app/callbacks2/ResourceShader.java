/*
 * Builds a RuntimeShader from a raw resource's text, trimmed of surrounding whitespace; subclasses
 * choose the resource id.
 */
package app.callbacks2;

import android.content.Context;
import android.graphics.RuntimeShader;

import device.support.FileUtils;

public abstract class ResourceShader extends RuntimeShader {

    public ResourceShader(Context context, int id) {
        super(FileUtils.readRawResource(context, id).trim());
    }
}
