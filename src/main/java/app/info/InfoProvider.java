package app.info;

import android.content.Context;

/**
 * Basic info provider to get different information, parse it and send it
 * to the server for analysis.
 */
public interface InfoProvider<T> {
    /**
     * Return info provider name, used to build top level JSON key in our payload.
     * @return string to be used as key.
     */
    public String getKey();

    /**
     * Perform common info collection here and conform it to the type
     * @param context to get the current info
     * @return parsed info
     */
    public T provide(Context context);
}
