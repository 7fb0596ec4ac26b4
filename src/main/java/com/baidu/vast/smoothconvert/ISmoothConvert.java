package com.baidu.vast.smoothconvert;

/**
 * @ClassName:ISmoothConvert
 * @Description:the interface to smooth convert
 */
public interface ISmoothConvert {
  /**
   * init convert source
   *
   * @param inputFile source file path
   * @param outputFile target file path
   * @return 0 success, otherwise fail
   */
  int initSmoothConvert(String inputFile, String outputFile, IConvertListener listener);

  /**
   * init convert source
   *
   * @param inputFile source file path
   * @param outputFile target file path
   * @return 0 success, otherwise fail.
   */
  int initSmoothConvert(String inputFile, String inputFormat, String outputFile,
      String outputFormat, IConvertListener listener);

  /**
   * start convert sources to target
   *
   * @return 0 success, otherwise fail.
   */
  int startSmoothConvert();

  /**
   * stop convert
   *
   * @return 0 success, otherwise fail.
   */
  int stopSmoothConvert();

  /**
   * destroy convert
   */
  void destroySmoothConvert();
}
