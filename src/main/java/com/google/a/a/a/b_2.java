package com.google.a.a.a;

import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

public final class b_2
        implements HttpExecuteInterceptor, HttpRequestInitializer
{
    private final boolean a;

    public b_2()
    {
        this(false);
    }

    b_2(boolean overrideAll)
    {
        this.a = overrideAll;
    }

    // POST is never overridden; a supported method stays as it is when it is a GET with a short enough URL, or any other method while not everything is overridden.
    private boolean c(HttpRequest request) throws IOException
    {
        String method = request.getRequestMethod();
        if (method.equals("POST")) {
            return false;
        }
        // For GET, length 2048 keeps the method and 2049 overrides it.
        boolean keepMethod = method.equals("GET") ? request.getUrl().build().length() <= 2048 : !this.a;
        // A method that fails the support check is overridden even when it is short.
        return !(keepMethod && request.getTransport().supportsMethod(method));
    }

    @Override
    public void initialize(HttpRequest request)
    {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) throws IOException
    {
        // The request goes out as POST, and the original method travels in the
        // X-HTTP-Method-Override header.
        if (c(request))
        {
            String method = request.getRequestMethod();
            request.setRequestMethod("POST");
            request.getHeaders().set("X-HTTP-Method-Override", method);
            if (method.equals("GET"))
            {
                // For GET, a copy of the URL's parameters becomes the request content, and the URL's
                // parameters are cleared afterwards.
                request.setContent(new UrlEncodedContent(request.getUrl().clone()));
                request.getUrl().clear();
            }
            else if (request.getContent() == null)
            {
                request.setContent(new EmptyContent());
            }
        }
    }
}
