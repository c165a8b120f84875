/*
 * Tag variants the library tells apart, with UNKNOWN as UltralightBase's default until a
 * constructor sets one.
 */
package com.lannenex.ultralight;

public enum TagType {
    ULTRALIGHT,
    ULTRALIGHT_C,
    ULTRALIGHT_EV1,
    UNKNOWN
}
