// Stand-in for the update SDK (com.baidu.clientupdate.appinfo.RuleInfo): how an offer is to be
// shown; the stand-in has no rules.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class RuleInfo implements Serializable {
}
