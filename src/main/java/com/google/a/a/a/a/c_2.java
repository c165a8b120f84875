package com.google.a.a.a.a;

import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.StringUtils;
import com.google.api.client.util.Strings;

import java.io.IOException;

public class c_2
        extends HttpResponseException
{
    private final transient a_2 a;

    c_2(HttpResponseException.Builder builder, a_2 details)
    {
        super(builder);
        this.a = details;
    }

    public static c_2 a(JsonFactory factory, HttpResponse response)
    {
        HttpResponseException.Builder builder = new HttpResponseException.Builder(response.getStatusCode(), response.getStatusMessage(), response.getHeaders());
        Preconditions.checkNotNull(factory);
        a_2 errorInfo = null;
        String statusMessage = null;
        try
        {
            // The body is parsed only when the status is not a success, the content type matches the
            // JSON media type, and the response has content.
            if ((!response.isSuccessStatusCode()) && (HttpMediaType.equalsIgnoreParameters("application/json; charset=UTF-8", response.getContentType())) && (response.getContent() != null))
            {
                JsonParser parser = null;
                try
                {
                    parser = factory.createJsonParser(response.getContent());
                    JsonToken token = parser.getCurrentToken();
                    // If the parser has no current token yet, it advances to the first one. A null
                    // result means the body is empty and nothing is parsed.
                    if (token == null) {
                        token = parser.nextToken();
                    }
                    if (token != null)
                    {
                        parser.skipToKey("error");
                        // An empty error object leaves errorInfo null.
                        if (parser.getCurrentToken() != JsonToken.END_OBJECT)
                        {
                            errorInfo = parser.parseAndClose(a_2.class);
                            statusMessage = errorInfo.toPrettyString();
                        }
                    }
                }
                catch (IOException e)
                {
                    // A read failure is only printed, and the exception is still built from
                    // whatever was gathered.
                    e.printStackTrace();
                }
                finally
                {
                    // Release the response content unless the parser already consumed it.
                    if (parser == null) {
                        response.ignore();
                    } else if (errorInfo == null) {
                        parser.close();
                    }
                }
            }
            else
            {
                // For all other responses, the status message is the response body as text.
                statusMessage = response.parseAsString();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        StringBuilder message = HttpResponseException.computeMessageBuffer(response);
        // The message is appended and recorded on the builder only when it is neither null nor empty.
        if (!Strings.isNullOrEmpty(statusMessage))
        {
            message.append(StringUtils.LINE_SEPARATOR).append(statusMessage);
            builder.setContent(statusMessage);
        }
        builder.setMessage(message.toString());
        // errorInfo stays null when the body was not parsed, was empty, or had an empty error
        // object.
        return new c_2(builder, errorInfo);
    }
}
