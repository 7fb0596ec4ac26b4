// Stand-in for the player SDK (com.baidu.vast.smoothconvert.IConvertListener): what a smooth
// convert job reports back (an editor listener).
package com.baidu.vast.smoothconvert;

import com.baidu.vast.edit.IEditorListener;

public interface IConvertListener extends IEditorListener {
}
