package com.google.a.a.a.a;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;

public class a_2
        extends GenericJson
{
    static
    {
        Data.nullOf(b_2.class);
    }

    @Override
    public a_2 clone()
    {
        // The inherited copy and set methods are overridden here, so callers get a_2 back
        // without a cast.
        return (a_2)super.clone();
    }

    @Override
    public a_2 set(String fieldName, Object value)
    {
        return (a_2)super.set(fieldName, value);
    }
}
