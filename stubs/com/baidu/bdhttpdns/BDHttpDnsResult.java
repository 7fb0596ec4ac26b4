// Stand-in for the HTTP-DNS SDK (com.baidu.bdhttpdns.BDHttpDnsResult): the addresses of a host;
// wU gives the IPv4 ones, wT the IPv6 ones.
package com.baidu.bdhttpdns;

import java.util.ArrayList;
import java.util.List;

public class BDHttpDnsResult {
    private final List<String> ipv4 = new ArrayList<>();
    private final List<String> ipv6 = new ArrayList<>();

    List<String> ipv4() {
        return ipv4;
    }

    List<String> ipv6() {
        return ipv6;
    }

    public List<String> wU() {
        return ipv4;
    }

    public List<String> wT() {
        return ipv6;
    }
}
