/*
 * Lists the alarm kinds that AlarmFragment maps to message text; they pass through a Bundle as
 * Serializable values.
 */
package com.daldera.jellycar.RBTruckTimer;

public enum AlarmType {
    CONTINIOUS_DRIVING_REACHED,
    DRIVER_HAS_RELAXED_REACHED,
    MAX_DRIVING_TIME_PER_DAY_REACHED,
    MAX_DRIVING_TIME_PER_WEEK_REACHED,
    MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED;
}
