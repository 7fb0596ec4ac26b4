/*
 * Maps a bduss String to a cookie String; StatsApplicationLike stores one through setICookie.
 */
package com.baidu.netdisk.ioc;

public interface ICookie {
    String getCookieByBduss(String bduss);
}
