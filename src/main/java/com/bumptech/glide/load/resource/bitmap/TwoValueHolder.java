package com.bumptech.glide.load.resource.bitmap;

/**
 * The program's two-value holder that R8 placed in this package: the background wall's data store,
 * holding its preference file (r) and the Gson that reads and writes its entries (s).
 */
public final class TwoValueHolder {
    public Object r;
    public Object s;

    public TwoValueHolder() {
    }
}
