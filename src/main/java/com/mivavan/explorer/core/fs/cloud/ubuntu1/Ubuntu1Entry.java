/*
 * Declares an empty class with no members or behaviour.
 */
package com.mivavan.explorer.core.fs.cloud.ubuntu1;

public class Ubuntu1Entry {
}
