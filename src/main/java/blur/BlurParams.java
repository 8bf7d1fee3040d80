package blur;

/** Settings of a blurred background: whether it is on and clipped, its material, type, mode, content type and alpha. */
public class BlurParams {
    public boolean enabled;
    public boolean clipToOutline;
    /** The material (also read as material). */
    public BlurMaterial blurMaterial;
    public BlurMaterial material;
    public int type = -1;
    public int mode;
    public int contentType;
    /** Blur alpha, 0-100. */
    public float alpha = 100f;

    /** Sets the content type. */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
