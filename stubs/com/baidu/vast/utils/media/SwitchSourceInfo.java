// Stand-in for the player SDK (com.baidu.vast.utils.media.SwitchSourceInfo): the stream a playing
// player switches to.
package com.baidu.vast.utils.media;

public class SwitchSourceInfo {
    public String newUrl;
    public String updateUrl;
    public boolean isCustomHls;
    public boolean isUsedP2p;
}
