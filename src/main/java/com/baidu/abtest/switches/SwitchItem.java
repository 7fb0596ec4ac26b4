/*
 * Holds a switch name and an sid string; equals compares names only, so two items with the same
 * name but different sids are equal.
 */
package com.baidu.abtest.switches;

public class SwitchItem {

    private String name;
    private String sid;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
       if(obj instanceof SwitchItem) {
           return this.name.equals(((SwitchItem) obj).getName());
       }else {
           return false;
       }
    }
}
