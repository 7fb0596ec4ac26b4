/*
 * Declares an empty source-retained annotation, Mode, nested in this class.
 */
package com.baidu.netdisk.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StateListDrawableMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }
}
