/*
 * Pairs an Accessor with a direction string. The constructor rejects, with
 * IllegalArgumentException, any direction other than the four constants and a null accessor.
 */
package com.here.android.mpa.venuemaps;

class AccessorRef {
    public static final String ENTER_EXIT = "ENTER-EXIT";
    public static final String EXIT_ONLY = "EXIT-ONLY";
    public static final String ENTER_ONLY = "ENTER-ONLY";
    public static final String NO_ENTRY = "NO-ENTRY";
    
    public Accessor    accessor;
    public String        direction;

    public AccessorRef(Accessor accessor, String dir) {
        // The direction is checked before the accessor, so a bad direction is reported even when
        // the accessor is also null.
        if (!(dir.equals(ENTER_EXIT) || dir.equals(EXIT_ONLY) || dir.equals(ENTER_ONLY) || dir.equals(NO_ENTRY)))
            throw new IllegalArgumentException("Bad accessor direction: " + dir);
        if (accessor == null)
        	throw new IllegalArgumentException("Missing accessor!");

        this.accessor = accessor;
        direction = dir;
    }
}
