/*
 * Declares an interface with no members, so implementers take on no obligations.
 */
package com.baidu.netdisk.cloudfile.file.io.parser

interface IFileParser {
}
