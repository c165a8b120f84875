package com.google.a.a.a.a;

import com.google.a.a.b.q;
import com.google.a.a.b.u;
import com.google.a.a.b.v;
import com.google.a.a.b.w;
import com.google.a.a.c.g;
import com.google.a.a.c.l;
import com.google.a.a.e.ag;
import com.google.a.a.e.al;
import com.google.a.a.e.am;

import java.io.IOException;

public class c_2
        extends v
{
    private final transient a_2 a;

    c_2(w builder, a_2 details)
    {
        super(builder);
        this.a = details;
    }

    public static c_2 a(com.google.a.a.c.c_2 factory, u response)
    {
        w builder = new w(response.d(), response.e(), response.b());
        ag.a(factory);
        a_2 errorInfo = null;
        String statusMessage = null;
        try
        {
            // The body is parsed only when response.c() is false, the content type matches the
            // JSON media type, and response.g() is non-null.
            if ((!response.c()) && (q.b("application/json; charset=UTF-8", response.a())) && (response.g() != null))
            {
                g parser = null;
                try
                {
                    parser = factory.a(response.g());
                    l token = parser.d();
                    // If the parser has no current token yet, it advances to the first one. A null
                    // result means the body is empty and nothing is parsed.
                    if (token == null) {
                        token = parser.c();
                    }
                    if (token != null)
                    {
                        parser.a("error");
                        // An empty error object leaves errorInfo null.
                        if (parser.d() != l.END_OBJECT)
                        {
                            errorInfo = parser.a(a_2.class);
                            statusMessage = errorInfo.d();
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
                        response.h();
                    } else if (errorInfo == null) {
                        parser.b();
                    }
                }
            }
            else
            {
                // For all other responses, the status message comes from response.j().
                statusMessage = response.j();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        StringBuilder message = v.a(response);
        // The message is appended and recorded on the builder only when am.a rejects it.
        if (!am.a(statusMessage))
        {
            message.append(al.a).append(statusMessage);
            builder.c(statusMessage);
        }
        builder.a(message.toString());
        // errorInfo stays null when the body was not parsed, was empty, or had an empty error
        // object.
        return new c_2(builder, errorInfo);
    }
}
