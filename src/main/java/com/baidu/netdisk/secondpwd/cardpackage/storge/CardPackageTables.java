/*
 * Empty interface in card-package storage; it declares no members.
 */
package com.baidu.netdisk.secondpwd.cardpackage.storge;

public interface CardPackageTables {

}
