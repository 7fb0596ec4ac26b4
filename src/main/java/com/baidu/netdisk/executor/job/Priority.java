/*
 * Holds a named integer priority that, when created as escalating, can be raised by one level per
 * call until it reaches 4.
 */
package com.baidu.netdisk.executor.job;

/**
 * 服务的优先级定义
 */
public class Priority {

    /**
     * 优先级的值
     */
    private int value = 2;

    /**
     * 标识信息
     */
    private String name;

    /**
     * 是否允许调整优先级
     */
    private boolean escalating;

    Priority(final String name, final int value, final boolean escalating) {
        this.name = name;
        this.value = value;
        this.escalating = escalating;
    }

    Priority(final int value, final boolean escalating) {
        this("anonymity", value, escalating);
    }

    @Override
    public String toString() {
        return "Priority name=" + name + ", value=" + value;
    }

    int getValue() {
        return value;
    }

    /**
     * 将1、2、3的value各加一级，仅在escalating时生效
     */
    void escalate() {
        if (!escalating) {
            return;
        }
        // Example: value 1 becomes 2 on the first call and 3 on the second; 4 and any value
        // outside 1 to 3 stay unchanged.
        switch (value) {
        case 1:
            value = 2;
            break;
        case 2:
            value = 3;
            break;
        case 3:
            value = 4;
            break;
        default:
            break;
        }
    }

    /**
     * Always reports false, whatever the value or escalating flag.
     */
    boolean isUrgent() {
        return false;
    }
}
