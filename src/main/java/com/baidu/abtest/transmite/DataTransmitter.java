/*
 * Empty marker interface for transmitters, typed by the result they produce.
 */
package com.baidu.abtest.transmite;

public interface DataTransmitter<T> {

}
