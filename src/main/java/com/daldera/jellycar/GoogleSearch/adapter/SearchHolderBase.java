/*
 * Empty package-private class with no fields or methods.
 */
package com.daldera.jellycar.GoogleSearch.adapter;

class SearchHolderBase {
}
