/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.daldera.jellycar.RBGasFinder;

class GasFinderPlaceholder {
}
