package com.daldera.jellycar.RBOBD;

import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fuel economy in l/100 km from the engine fuel rate (PID 5E) and the vehicle speed (PID 0D);
 * obd-java-api has no command for it. 0 while the vehicle stands.
 */
public class FuelEconomyCommand extends ConsumptionRateCommand {

    public static final String NAME = "Fuel Economy";

    private final SpeedCommand speed = new SpeedCommand();

    @Override
    public void run(InputStream in, OutputStream out) throws IOException, InterruptedException {
        super.run(in, out);
        speed.run(in, out);
    }

    public float getLitersPer100Km() {
        return speed.getMetricSpeed() == 0 ? 0 : getLitersPerHour() * 100 / speed.getMetricSpeed();
    }

    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", getLitersPer100Km(), getResultUnit());
    }

    @Override
    public String getResultUnit() {
        return "L/100km";
    }

    @Override
    public String getName() {
        return NAME;
    }
}
