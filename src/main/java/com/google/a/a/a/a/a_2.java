package com.google.a.a.a.a;

import com.google.a.a.e.m;
import com.google.a.a.e.t;

public class a_2
        extends com.google.a.a.c.b_2
{
    static
    {
        m.a(b_2.class);
    }

    public a_2 a()
    {
        // Each inherited copy and set method forwards here, so callers get a_2 back without a
        // cast.
        return (a_2)super.b();
    }

    public a_2 a(String fieldName, Object value)
    {
        return (a_2)super.b(fieldName, value);
    }

    @Override
    public com.google.a.a.c.b_2 b()
    {
        return a();
    }

    @Override
    public com.google.a.a.c.b_2 b(String fieldName, Object value)
    {
        return a(fieldName, value);
    }

    @Override
    public t c()
    {
        return a();
    }

    @Override
    public t c(String fieldName, Object value)
    {
        return a(fieldName, value);
    }

    @Override
    public Object clone()
    {
        // clone goes through the same path as b(), so both return the same kind of result.
        return a();
    }
}
