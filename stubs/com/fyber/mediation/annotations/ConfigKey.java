// Stand-in for the com.fyber mediation SDK (the host): an ad service, not rebuilt.
package com.fyber.mediation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ConfigKey
{
    String name();
}
