/*
 * Groups int version constants V1 to V6; the annotation has SOURCE retention, so it is dropped at
 * compile time.
 */
package com.evmerel.cloud.coresdk.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdaptMethod {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Version {
        int V1 = 1;
        int V2 = 2;
        int V3 = 3;
        int V4 = 4;
        int V5 = 5;
        int V6 = 6;
    }
}
