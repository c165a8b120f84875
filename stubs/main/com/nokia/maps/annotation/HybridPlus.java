// Stand-in for the HERE map SDK's marker annotation (com.nokia.maps.annotation.HybridPlus) on its premium API.
package com.nokia.maps.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface HybridPlus {
}
