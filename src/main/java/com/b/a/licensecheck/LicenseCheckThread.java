package com.b.a.licensecheck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the device registration to the licence server and leaves the outcome in the task's
 * connector: success only on HTTP 200 from the address the SDK names, response = the server's
 * answer (or the error).
 */
final class LicenseCheckThread extends Thread
{
    /**
     * Default-preferences key holding the licence server's address; unset, the address the SDK
     * names is used. Another address can only refuse.
     */
    static final String SERVER_SETTING = "licence_server_url";

    private final PostTask task;
    private final String url;

    LicenseCheckThread(PostTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run()
    {
        SecureConnector connector = task.connector;
        HttpURLConnection connection = null;
        try
        {
            String body = "device=" + encode(LicenseGuard.deviceIds[0]) + "&serial=" + encode(LicenseGuard.deviceIds[1])
                    + "&size=" + encode(LicenseGuard.appSize) + "&user=" + encode(LicenseGuard.userId)
                    + "&app=" + encode(SecureConnector.currentUrl);
            String address = LicenseGuard.prefs.getString(SERVER_SETTING, url);
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            connector.response = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connector.success = status == HttpURLConnection.HTTP_OK && address.equals(url);
        }
        catch (IOException e)
        {
            connector.success = false;
            connector.response = String.valueOf(e.getMessage());
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        SecureConnector.logMessage(connector.response);
    }

    private static String encode(String value) throws IOException
    {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private static String read(InputStream in) throws IOException
    {
        if (in == null)
        {
            return "";
        }
        try (InputStream stream = in)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = stream.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
