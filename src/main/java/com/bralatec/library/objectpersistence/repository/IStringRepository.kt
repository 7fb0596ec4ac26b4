/*
 * Empty marker type whose class StringRepository passes to callProvider.
 */
package com.bralatec.library.objectpersistence.repository

interface IStringRepository {
}
