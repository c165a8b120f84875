package com.google.a.a.a.a;

import com.google.a.a.e.t;

public class b_2
        extends com.google.a.a.c.b_2
{
    public b_2 a()
    {
        // Each inherited copy and set method forwards here, so callers get b_2 back without a
        // cast.
        return (b_2)super.b();
    }

    public b_2 a(String fieldName, Object value)
    {
        return (b_2)super.b(fieldName, value);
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
