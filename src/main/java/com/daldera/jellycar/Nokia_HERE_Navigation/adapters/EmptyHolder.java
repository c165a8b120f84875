/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

class EmptyHolder
{
}
