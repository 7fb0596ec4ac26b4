// Stand-in for the player SDK (com.baidu.vast.compress.ICompressListener): what a compress job
// reports back (an editor listener that may also hear that no compression is needed).
package com.baidu.vast.compress;

import com.baidu.vast.edit.IEditorListener;

public interface ICompressListener extends IEditorListener {
    void onNoNeedCompress();
}
