/*
 * Width and height pair nested under "resolution". Both stay 0 when the keys are missing.
 */
package com.baidu.netdisk.cloudimage.io.model;

public class Resolution {
    public int width;
    public int height;
}
