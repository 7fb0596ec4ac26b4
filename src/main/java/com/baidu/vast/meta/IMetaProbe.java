package com.baidu.vast.meta;

public interface IMetaProbe {
  public interface IMetaListener {

  }

  /**
   * Listener notified with the error code reported for the probe; the return value is ignored by
   * MetaProbe.
   */
  public interface IErrorListener extends IMetaListener {
    public boolean onError(IMetaProbe probe, int errorCode);
  }

  /**
   * Listener notified once probing has finished for the probe that ran.
   */
  public interface IProbeCompletedListener extends IMetaListener {
    public void onProbeCompleted(IMetaProbe probe);
  }

  /**
   * initialize probe instance
   *
   * @return error code
   */
  int init(String source);

  /**
   * set new source
   */
  int setFilePath(String path);

  /**
   * start probe
   */
  int start();

  /**
   * stop probe
   */
  int stop();

  /** reset probe instance */
  int reset();

  /** destroy probe instance
   *
   * @return error code*/
  int destroy();

  /**
   * set loglevel
   */
  void setLogLevel(int loglevel);
  /**
   * get source information
   *
   * @return meta info string
   */
  public String getMetaInfo();

  /**
   * Listeners are held in a set, so adding the same listener twice keeps one entry.
   */
  public void addListener(IMetaListener metaListener);

  public void removeListener(IMetaListener metaListener);

  public int motionPhotoProbe(String path, int[] motionPhotoSeq);

  public void clearListeners();

}
