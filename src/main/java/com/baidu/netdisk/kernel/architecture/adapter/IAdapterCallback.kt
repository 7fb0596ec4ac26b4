/*
 * Empty generic marker interface parameterised by T; declares no methods.
 */
package com.baidu.netdisk.kernel.architecture.adapter

interface IAdapterCallback<T> {
}
