/*
 * Holds one equalizer band's description. After construction only the band id, current level and
 * level range can be read, and no setters exist.
 */
package com.daldera.jellycar.equalizer;

public class BandInfo{

    private short bandId;
    private String label;
    private String minText;
    private String maxText;
    private int minLevel;
    /**
     * levelRange is the offset BandSeekBarListener subtracts from seek bar progress to get a
     * signed band level.
     */
    private int maxLevel, levelRange, currentLevel;
    private int centerFrequency;
    private short defaultLevel;
    private int bandIndex;

    /**
     * Parameters come in a different order from the fields; for example, centerFrequency and
     * bandIndex follow label directly. Callers must match this order by position.
     */
    public BandInfo(short bandId,
                    String label,
                    int centerFrequency,
                    int bandIndex,
                    String minText,
                    String maxText,
                    int minLevel,
                    int maxLevel,
                    int levelRange,
                    short defaultLevel,
                    int currentLevel){

        this.bandId             = bandId;
        this.label              = label;
        this.minText            = minText;
        this.maxText            = maxText;
        this.minLevel           = minLevel;
        this.levelRange         = levelRange;
        this.maxLevel           = maxLevel;
        this.centerFrequency    = centerFrequency;
        this.bandIndex          = bandIndex;
        this.defaultLevel       = defaultLevel;
        this.currentLevel       = currentLevel;
    }

    public int getLevel(){
        return currentLevel;
    }

    public short getBandId() {
        return bandId;
    }

    public int getLevelRange() { return levelRange; }
}
