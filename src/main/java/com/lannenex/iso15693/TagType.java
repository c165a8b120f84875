package com.lannenex.iso15693;

/**
 * Class to identify the tag type.
 * 
 * 
 */
public enum TagType {
    SLI,
    SLI_S,
    SLI_SHC,
    SLI_L,
    SLI_LHC,
    SLIX,
    SLIX_S,
    SLIX_L,
    SLIX2,
    UNKNOWN
}
