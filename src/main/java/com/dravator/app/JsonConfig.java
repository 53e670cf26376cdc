package com.dravator.app;

import j.s;
import j.y.d.k_2;
import j.y.d.l_2;

/**
 * Configuration callback handed to the JSON factory in WidgetProvider, shared through INSTANCE.
 */
final class JsonConfig extends l_2 implements j.y.c.l_2 {
    public static final JsonConfig INSTANCE;

    static {
        INSTANCE = new JsonConfig();
    }

    JsonConfig() {
        super(1);
    }

    public final void configureJson(final k.b.k.c_2 builder) {
        k_2.e(builder, "$this$Json");
        builder.d(true);
    }

    @Override
    public Object invoke(final Object o) {
        // The argument must be a k.b.k.c_2, otherwise the cast throws ClassCastException.
        configureJson((k.b.k.c_2) o);
        return s.a;
    }
}
