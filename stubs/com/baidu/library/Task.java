// Stand-in for the P2P SDK's Java layer (com.baidu.library.Task): a P2P task's state, as a reply from the
// native library reports it.
package com.baidu.library;

public class Task {
    public String fgid;
    public int sl;
    public int fsl;
    public int basicSpeed;
    public String pcsType;
    public int pcsError;
    public String pcsErrorInfo;
    public int sysErrno;
    public long fileSize;
    public long downloadedSize;
    public long p2pDownloadedSize;
    public int httpDownloadSpeed;
    public int p2pDownloadSpeed;
    public boolean downloadComplete;
    public boolean downloadSlow;
    public float convertedPercentage;
    public int httpCode;
    public String pcsRequestId;
    public String bsRequestId;
    public String clientIp;
    public String serverIp;
    public String requestUrl;
}
