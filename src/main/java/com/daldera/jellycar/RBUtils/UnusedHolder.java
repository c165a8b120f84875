/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.daldera.jellycar.RBUtils;

@SuppressWarnings("unused")
class UnusedHolder {
}
