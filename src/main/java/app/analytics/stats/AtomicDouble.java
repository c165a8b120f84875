package app.analytics.stats;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Atomically update a long. Allows access to value as a double.
 */
class AtomicDouble extends Number {
    /**
     * Holds the raw IEEE 754 bits of the double so AtomicLong can provide compare-and-set.
     */
    private AtomicLong value;

    /**
     * Creates a new AtomicDouble with initial value {@code  0.00}.
     */
    public AtomicDouble() {
        this(0.00);
    }

    /**
     * Creates a new {@code AtomicDouble} with the given initial value.
     * @param d the initial value
     */
    public AtomicDouble(double d) {
        value = new AtomicLong(Double.doubleToLongBits(d));
    }

    /**
     * Gets the current value.
     * @return the current value
     */
    public final double getValue() {
        return Double.longBitsToDouble(value.get());
    }

    /**
     * Sets to the given value.
     *
     * @param newValue the new value
     */
    public final void setValue(double newValue) {
        value.set(Double.doubleToLongBits(newValue));
    }

    /**
     * Atomically adds the given value to the current value.
     *
     * @param delta the value to add
     * @return the updated value
     */
    public final double addAndGet(double delta) {
        // Retries until no other thread changed the bits between read and write; an update is
        // never lost.
        while (true) {
            long current = value.get();
            double next = Double.longBitsToDouble(current) + delta;
            // Compares bit patterns, not numeric values, so NaN compares equal to itself and 0.0
            // differs from -0.0.
            if (value.compareAndSet(current, Double.doubleToLongBits(next))) {
                return next;
            }
        }
    }

    @Override
    public double doubleValue() {
        // Goes through float, so the result carries float precision only.
        return (double) floatValue();
    }

    @Override
    public float floatValue() {
        return (float) getValue();
    }

    @Override
    public int intValue() {
        return (int) getValue();
    }

    @Override
    public long longValue() {
        return (long) getValue();
    }

}
