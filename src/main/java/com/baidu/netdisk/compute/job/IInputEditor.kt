/*
 * Declares a memberless interface, which OperatorService implements without gaining any methods.
 */
package com.baidu.netdisk.compute.job

interface IInputEditor {
}
