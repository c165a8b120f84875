/*
 * Keeps running count, sum, min, max, mean and variance for a stream of values. Count and sum use
 * atomics, while the Welford fields are guarded by the updating flag rather than a lock.
 */
package app.analytics.stats;

import android.annotation.SuppressLint;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RunningStatistics
{
	private AtomicDouble sum = new AtomicDouble(0.0f);
	private AtomicInteger count = new AtomicInteger(0);
	private AtomicDouble rawSum = new AtomicDouble(0.f);
	
	private double mean;
	private double currentMean;
	private double m2;
	private double previousM2;
	private double min;
	private double max;
	
	private AtomicBoolean updating = new AtomicBoolean(false);

	public int getCount()
	{
		return this.count.get();
	}
	
	public void addValue(double v) {
		int localCount = count.addAndGet(1);
		// Only the caller that wins the flag updates the Welford fields, min and max; a concurrent
		// caller that loses still counts and sums its value but skips those updates.
		if (updating.compareAndSet(false, true)) {
			if (localCount == 1) {
				currentMean = v;
				mean = v;
				previousM2 = 0;
				min = v;
				max = v;
			}
			else {
				// Welford's online update of the mean and the sum of squared deviations
				currentMean = mean + (v - mean) / localCount;
				m2 = previousM2 + (v - mean) * (v - currentMean);
				mean = currentMean;
				previousM2 = m2;
			}
	
			if (v < min) min = v;
			if (v > max) max = v;
			updating.set(false);
		}
		sum.addAndGet(v);
		// rawSum holds only the latest value, overwritten on every call.
		rawSum.setValue(v);
	}

	public double getMean() {
		// Uses the atomic sum and count, not the mean field; 0.0 when there are no values.
		return this.count.get() > 0?this.sum.getValue()/this.count.get():0.0;
	}

	public double getVariance() 
	{	
		// Sample variance m2/(n-1); for values 2 then 4, mean becomes 3 and m2 = (4-2)*(4-3) = 2,
		// giving 2. Fewer than two values yield 1.
		return this.count.get() > 1?m2/(this.count.get() - 1):1;
	}


	public double getStdDev() {
		return Math.sqrt(getVariance());
	}


	public double getMin() {
		return min;
	}


	public double getMax() {
		return max;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString()
	{
		// A metric that only ever received the value 1 prints just its count.
		if (min == 1 && max == 1)
		{
			return "" + this.getCount();
		}
		return String.format("[Count : %d], [Min : %s], [Max : %s], [Average : %s], [Std. Dev. : %s]", this.getCount(), this.getMin(), this.getMax(), this.getMean(), this.getStdDev());
	}



}
