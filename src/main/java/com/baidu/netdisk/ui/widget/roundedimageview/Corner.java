/*
 * Declares an empty marker annotation retained only in source, discarded at compilation.
 */
package com.baidu.netdisk.ui.widget.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
