/*
 * Supplies a fresh random UUID string under the "sessionId" key, so each collection produces a new
 * id.
 */
package app.info;

import android.content.Context;

import java.util.UUID;

public class SessionIdGenerator implements InfoProvider {
    @Override
    public String getKey() {
        return "sessionId";
    }

    public String collect(Context context) {
        return UUID.randomUUID().toString();
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
