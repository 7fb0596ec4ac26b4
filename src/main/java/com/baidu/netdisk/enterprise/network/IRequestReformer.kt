/*
 * Marker interface with no members; implementers only declare the type.
 */
package com.baidu.netdisk.enterprise.network

interface IRequestReformer
