package com.google.a.a.a;

import com.google.a.a.b.ai;
import com.google.a.a.b.e_2;
import com.google.a.a.b.l;
import com.google.a.a.b.r;
import com.google.a.a.b.t;

public final class b_2
        implements l, t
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
    private boolean c(r request)
    {
        String method = request.b();
        if (method.equals("POST")) {
            return false;
        }
        // For GET, length 2048 keeps the method and 2049 overrides it.
        boolean keepMethod = method.equals("GET") ? request.c().b().length() <= 2048 : !this.a;
        // A method that fails the support check is overridden even when it is short.
        return !(keepMethod && request.a().a(method));
    }

    @Override
    public void a(r request)
    {
        request.a(this);
    }

    @Override
    public void b(r request)
    {
        // The request goes out as POST, and the original method travels in the
        // X-HTTP-Method-Override header.
        if (c(request))
        {
            String method = request.b();
            request.a("POST");
            request.g().a("X-HTTP-Method-Override", method);
            if (method.equals("GET"))
            {
                // For GET, the request.c().a() value becomes the request content, and request.c()
                // is cleared afterwards.
                request.a(new ai(request.c().a()));
                request.c().clear();
            }
            else if (request.d() == null)
            {
                request.a(new e_2());
            }
        }
    }
}
