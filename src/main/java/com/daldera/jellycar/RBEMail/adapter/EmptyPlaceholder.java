/*
 * Declares an empty package-private class with no members.
 */
package com.daldera.jellycar.RBEMail.adapter;

class EmptyPlaceholder {
}
