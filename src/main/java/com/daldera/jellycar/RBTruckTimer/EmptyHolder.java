/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daldera.jellycar.RBTruckTimer;

class EmptyHolder
{
}
