// Stand-in for the P2P SDK's Java layer (com.baidu.library.FileInfo): a P2P file download's state, as a reply
// from the native library reports it.
package com.baidu.library;

public class FileInfo {
    public int sl;
    public int fsl;
    public int basicSpeed;
    public int pcsError;
    public int sysErrno;
    public long fileSize;
    public long downloadedSize;
    public long p2pDownloadedSize;
    public int httpDownloadSpeed;
    public int p2pDownloadSpeed;
    public boolean downloadComplete;
    public boolean downloadSlow;
}
