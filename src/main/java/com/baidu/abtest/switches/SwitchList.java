/*
 * Wraps one mutable list of switch items; the getter returns that live list, so changes made
 * through it affect every reader.
 */
package com.baidu.abtest.switches;

import java.util.ArrayList;
import java.util.List;

public class SwitchList {

    private String TAG = "AbTestSwitches";
    private List<SwitchItem> switches = new ArrayList<SwitchItem>();

    public List<SwitchItem> getSwitches() {
        return this.switches;
    }
}
