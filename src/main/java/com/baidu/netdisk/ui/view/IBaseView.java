package com.baidu.netdisk.ui.view;

/**
 * 接口定制标准,View层根接口
 */
public interface IBaseView {
}
