/*
 * Configures a kotlinx.serialization JsonBuilder to ignore unknown keys, as a one-argument Kotlin
 * function object with one shared instance. WidgetProvider passes it to JsonKt.Json, so profile
 * JSON carrying keys the serializer lacks still decodes instead of failing.
 */
package com.dravator.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

final class JsonConfig extends Lambda implements Function1 {
    public static final JsonConfig INSTANCE;

    static {
        INSTANCE = new JsonConfig();
    }

    JsonConfig() {
        super(1);
    }

    public final void configureJson(final JsonBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$Json");
        builder.setIgnoreUnknownKeys(true);
    }

    @Override
    public Object invoke(final Object o) {
        // The argument must be a JsonBuilder, otherwise the cast throws ClassCastException.
        configureJson((JsonBuilder) o);
        return Unit.INSTANCE;
    }
}
