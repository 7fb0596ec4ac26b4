// Stand-in for the player SDK (com.baidu.vast.edit.IEditorListener): what an editing job (convert,
// compress) reports back.
package com.baidu.vast.edit;

public interface IEditorListener {
    void onStart();

    void onStop();

    void onSuccess();

    void onProgress(int percent);

    void onFail(int errorCode);

    void onReportStats(String statsJson);
}
