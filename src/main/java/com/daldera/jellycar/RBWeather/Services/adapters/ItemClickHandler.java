/*
 * Declares an empty package-private class with no members.
 */
package com.daldera.jellycar.RBWeather.Services.adapters;

class ItemClickHandler {
}
