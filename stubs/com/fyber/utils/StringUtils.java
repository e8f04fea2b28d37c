// Stand-in for the com.fyber mediation SDK's string helpers (the host): an ad service, not rebuilt.
package com.fyber.utils;

public final class StringUtils
{
    private StringUtils()
    {
    }

    public static boolean nullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    public static boolean notNullNorEmpty(String value)
    {
        return !nullOrEmpty(value);
    }
}
