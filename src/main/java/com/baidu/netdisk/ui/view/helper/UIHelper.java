/*
 * Lets callers reach a view's style helper through a common type.
 */
package com.baidu.netdisk.ui.view.helper;

/**
 * A view that carries a style helper.
 */
public interface UIHelper<T> {
    T getHelper();
}
