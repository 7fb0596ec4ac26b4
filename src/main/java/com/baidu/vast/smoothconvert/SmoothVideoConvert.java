/*
 * Configures a BaseEditor in convert mode that reads one input and writes one output, with codec
 * name copy for both video and audio, then forwards start, stop and destroy to the editor.
 */
package com.baidu.vast.smoothconvert;

import com.baidu.vast.ISettingConstant;
import com.baidu.vast.edit.BaseEditor;

/**
 * Convert media files
 *
 */

public class SmoothVideoConvert extends BaseEditor implements ISmoothConvert {
  private static final String TAG = "SmoothVideoConvert";
  private IConvertListener mListener;

  @Override
  public int initSmoothConvert(String txtFile, String inputFormat, String mediaFile,
      String outputFormat, IConvertListener convertListener) {
    // If initEditor fails its code is returned and no listener, file or format is set.
    int ret = initEditor();
    if (0 != ret) {
      return ret;
    }

    mListener = convertListener;
    setEditorListener(mListener);
    addInputFile(txtFile);
    addOutputFile(mediaFile);
    setLogLevel(ISettingConstant.LogLevel.LT_DEBUG);
    setVideoCodecName("copy", mediaFile);
    setAudioCodecName("copy", mediaFile);
    // An empty format string leaves that file's format unset; a null one throws
    // NullPointerException from isEmpty.
    if (!inputFormat.isEmpty())
      setFormat(inputFormat, txtFile);
    if (!outputFormat.isEmpty())
      setFormat(outputFormat, mediaFile);
    setEnableClearFile(true);
    setEditorMode(ISettingConstant.EditorMode.CONVERT_MODE);
    return 0;
  }

  @Override
  public int initSmoothConvert(String inFile, String outFile, IConvertListener listener) {
    // Defaults to input format vastconcathls and leaves the output format unset.
    return initSmoothConvert(inFile, "vastconcathls", outFile, "", listener);
  }

  @Override
  public int startSmoothConvert() {
    // Any nonzero code from startEditor is passed back unchanged; success gives 0.
    int ret = startEditor();
    if (0 != ret) {
      return ret;
    }
    return 0;
  }

  @Override
  public int stopSmoothConvert() {
    return stopEditor();
  }

  @Override
  public void destroySmoothConvert() {
    destroyEditor();
  }
}
