/*
 * Declares an empty package-private class with no members.
 */
package com.here.android.mpa.venuemaps;

class Content$1 {
}
