/*
 * Generic type with no members; the repository caches ArrayValue<String> instances by String key.
 */
package com.bralatec.library.objectpersistence.utils

interface ArrayValue<U>
