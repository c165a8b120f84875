/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daldera.jellycar.adapter;

class Placeholder {}
