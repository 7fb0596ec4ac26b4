// Stand-in for the sign-in SDK (com.baidu.sapi2.SapiAccount): the signed-in account's session.
package com.baidu.sapi2;

public class SapiAccount {
    public String uid;
    public String displayname;
    public String bduss;
    public String ptoken;

    public String getPtoken() {
        return ptoken;
    }

    @Override
    public String toString() {
        return "SapiAccount{uid=" + uid + ", displayname=" + displayname + "}";
    }
}
