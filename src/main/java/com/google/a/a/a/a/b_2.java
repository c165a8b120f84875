package com.google.a.a.a.a;

import com.google.api.client.json.GenericJson;

public class b_2
        extends GenericJson
{
    @Override
    public b_2 clone()
    {
        // The inherited copy and set methods are overridden here, so callers get b_2 back
        // without a cast.
        return (b_2)super.clone();
    }

    @Override
    public b_2 set(String fieldName, Object value)
    {
        return (b_2)super.set(fieldName, value);
    }
}
