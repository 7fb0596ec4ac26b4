/*
 * Builds JSON object text in one shared StringBuffer. The constructor opens it with a brace, and
 * subclasses then append fields. Only the three-argument addField with complete set to true closes
 * the object, so that call must come last.
 */
package com.baidu.netdisk.minoslog.mazu.config;

public class BaseMinosConfig {

    protected final StringBuffer mStringBuffer = new StringBuffer();

    protected BaseMinosConfig() {
        addStart();
    }

    /**
     * Appends the value verbatim, so callers pass text that is already JSON, such as a number or a
     * nested object. It always ends with a comma, so it cannot write the final field.
     */
    protected void addField(final String name, final String value) {
        mStringBuffer.append("\"").append(name).append("\"");
        mStringBuffer.append(":");
        mStringBuffer.append(value);
        mStringBuffer.append(",");
    }

    /**
     * 添加Field对象
     * @param name  Field名，如"appId"
     * @param value Field值，如"com.baidu.netdisk"，不需要引入引号
     * @param complete  是否需要在最后添加一个}
     */
    protected void addField(final String name, final String value, final boolean complete) {
        mStringBuffer.append("\"").append(name).append("\"");
        mStringBuffer.append(":");
        mStringBuffer.append("\"").append(value).append("\"");
        if(complete) {
            addEnd();
        } else {
            addDelimiter();
        }
    }

    private void addStart() {
        mStringBuffer.append("{");
    }

    private void addEnd() {
        mStringBuffer.append("}");
    }

    private void addDelimiter() {
        mStringBuffer.append(",");
    }
}
