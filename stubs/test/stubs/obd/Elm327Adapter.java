// Stand-in for an ELM327 OBD-II Bluetooth adapter plugged into a car: answers AT commands and mode 01 PIDs from a simulated engine state.
package stubs.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads commands ending in CR and answers each with its reply and the ">" prompt. AT commands
 * answer "OK" (ATZ the version, with echo back on; ATE0/ATE1 and ATL0/ATL1 switch echo and line
 * feeds). "01 PP" answers "41 PP AA [BB]" encoded from the engine state set for that PID in its
 * physical unit (km/h, rpm, degrees C, %, s, g/s, kPa, l/h, fuel type code); a PID with no state
 * answers "NO DATA", any other request "?".
 */
public class Elm327Adapter {

    public static final int ENGINE_LOAD = 0x04, COOLANT_TEMP = 0x05, LONG_TERM_FUEL_TRIM_1 = 0x07,
            FUEL_PRESSURE = 0x0A, INTAKE_MANIFOLD_PRESSURE = 0x0B, RPM = 0x0C, SPEED = 0x0D,
            INTAKE_AIR_TEMP = 0x0F, MAF = 0x10, THROTTLE = 0x11, RUNTIME = 0x1F, FUEL_LEVEL = 0x2F,
            BAROMETRIC_PRESSURE = 0x33, AMBIENT_AIR_TEMP = 0x46, FUEL_TYPE = 0x51, FUEL_RATE = 0x5E;

    private final Map<Integer, Double> engine = new ConcurrentHashMap<Integer, Double>();
    private boolean echo = true;
    private String lineEnd = "\r";

    /** Sets the engine's value for a PID; the next request answers it. */
    public Elm327Adapter set(int pid, double value) {
        engine.put(pid, value);
        return this;
    }

    /** The car stops answering this PID (NO DATA). */
    public Elm327Adapter unset(int pid) {
        engine.remove(pid);
        return this;
    }

    /**
     * Plugs the adapter in as the Bluetooth device with this address: it answers on the RFCOMM
     * socket an app opens to the device.
     */
    public static Elm327Adapter plugIn(String address) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        final InputStream fromApp = shadow.getOutputStreamSink();
        final OutputStream toApp = shadow.getInputStreamFeeder();
        final Elm327Adapter adapter = new Elm327Adapter();
        Thread thread = new Thread(() -> adapter.serve(fromApp, toApp), "ELM327 " + address);
        thread.setDaemon(true);
        thread.start();
        return adapter;
    }

    /** Answers commands until the stream ends or breaks. */
    public void serve(InputStream in, OutputStream out) {
        StringBuilder line = new StringBuilder();
        try {
            for (int c; (c = in.read()) != -1; ) {
                if (c != '\r') {
                    line.append((char) c);
                    continue;
                }
                String command = line.toString();
                line.setLength(0);
                boolean echoed = echo;
                String reply = answer(command.replace(" ", "").toUpperCase(Locale.ROOT));
                out.write(((echoed ? command + lineEnd : "") + reply + lineEnd + lineEnd + ">").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            // unplugged
        }
    }

    String answer(String command) {
        if (command.startsWith("AT")) {
            if (command.equals("ATZ")) {
                echo = true;
                lineEnd = "\r";
                return "ELM327 v1.5";
            }
            if (command.matches("ATE[01]")) echo = command.endsWith("1");
            if (command.matches("ATL[01]")) lineEnd = command.endsWith("1") ? "\r\n" : "\r";
            return "OK";
        }
        if (!command.matches("01[0-9A-F]{2}")) return "?";
        int pid = Integer.parseInt(command.substring(2), 16);
        Double value = engine.get(pid);
        if (value == null) return "NO DATA";
        int[] data = encode(pid, value);
        if (data == null) return "NO DATA";
        StringBuilder reply = new StringBuilder(String.format("41 %02X", pid));
        for (int b : data) reply.append(String.format(" %02X", b & 0xFF));
        return reply.toString();
    }

    private static int[] encode(int pid, double v) {
        switch (pid) {
            case SPEED: case BAROMETRIC_PRESSURE: case INTAKE_MANIFOLD_PRESSURE: case FUEL_TYPE:
                return new int[]{(int) Math.round(v)};
            case COOLANT_TEMP: case INTAKE_AIR_TEMP: case AMBIENT_AIR_TEMP:
                return new int[]{(int) Math.round(v + 40)};
            case ENGINE_LOAD: case THROTTLE: case FUEL_LEVEL:
                return new int[]{(int) Math.round(v * 255 / 100)};
            case FUEL_PRESSURE:
                return new int[]{(int) Math.round(v / 3)};
            case LONG_TERM_FUEL_TRIM_1:
                return new int[]{(int) Math.round(v * 128 / 100 + 128)};
            case RPM:
                return word(v * 4);
            case RUNTIME:
                return word(v);
            case MAF:
                return word(v * 100);
            case FUEL_RATE:
                return word(v * 20);
            default:
                return null;
        }
    }

    private static int[] word(double v) {
        int w = (int) Math.round(v);
        return new int[]{w >> 8, w & 0xFF};
    }
}
