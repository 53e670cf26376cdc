/*
 * Holds three nullable colour strings for a card and converts them to and from
 * kotlinx.serialization formats through the nested Serializer. deserialize collects the snake_case
 * keys into locals and a three-bit mask, and the constructor throws unless all three bits are set.
 * serialize writes the same three elements back in index order. The getters expose the colours to
 * callers such as WidgetProvider, which substitutes defaults for null values.
 */
package com.dravator.app;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class Company {
    /**
     * Static holder with no members of its own, built through the marker constructor with a null
     * marker.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Any of the three may be null: a key whose value decodes to null still counts as present, so
     * only an absent key fails the mask check.
     */
    private final String cardBackgroundColor;
    private final String cardTitleColor;
    private final String cardTextColor;

    /**
     * Bits are cardBackgroundColor 1, cardTitleColor 2 and cardTextColor 4. Input with only the
     * first two gives seen 3, and 3 & 7 is 3, so throwMissingFieldException is called.
     */
    public Company(int seen, String cardBackgroundColor, String cardTitleColor, String cardTextColor, SerializationConstructorMarker serializationConstructorMarker) {
        // All three colours must have been read.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, Company.Serializer.INSTANCE.getDescriptor());
        }

        // Reached only when the mask is complete, since throwMissingFieldException throws.
        this.cardBackgroundColor = cardBackgroundColor;
        this.cardTitleColor = cardTitleColor;
        this.cardTextColor = cardTextColor;
    }

    /**
     * Returns the stored value as is, including null.
     */
    public final String getCardBackgroundColor() {
        return this.cardBackgroundColor;
    }

    public final String getCardTextColor() {
        return this.cardTextColor;
    }

    public final String getCardTitleColor() {
        return this.cardTitleColor;
    }

    @Override
    public boolean equals(Object other) {
        // Checks identity first, then type, then the three colours in declaration order;
        // Intrinsics.areEqual counts two nulls as equal.
        if (this == other) {
            return true;
        } else if (!(other instanceof Company)) {
            return false;
        } else {
            Company company = (Company)other;
            if (!Intrinsics.areEqual(this.cardBackgroundColor, company.cardBackgroundColor)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cardTitleColor, company.cardTitleColor)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.cardTextColor, company.cardTextColor)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the three colours, with null counted as 0. With only
        // cardBackgroundColor set to "a" (hash 97) the result is 97 * 31 * 31 = 93217; with only
        // cardTextColor set to "a" it is 97.
        String value = this.cardBackgroundColor;
        int last = 0;
        int result = (value == null ? 0 : value.hashCode()) * 31;
        value = this.cardTitleColor;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.cardTextColor;
        if (value != null) {
            last = value.hashCode();
        }

        return result + last;
    }

    @Override
    public String toString() {
        // Null colours print as the text null.
        return "Company(cardBackgroundColor=" + this.cardBackgroundColor + ", cardTitleColor=" + this.cardTitleColor + ", cardTextColor=" + this.cardTextColor + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Singleton that both reads and writes Company values using one shared descriptor.
     */
    public static final class Serializer implements GeneratedSerializer<Company> {
        public static final Serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            // INSTANCE is assigned first because the descriptor constructor receives
            // Serializer.INSTANCE, which would still be null otherwise.
            INSTANCE = new Serializer();
            // Keys are snake_case, and their order fixes the indices 0 to 2 and the seen bits read
            // back in deserialize().
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.dravator.app.Company", Serializer.INSTANCE, 3);
            generatedDescriptor.addElement("card_background_color", false);
            generatedDescriptor.addElement("card_title_color", false);
            generatedDescriptor.addElement("card_text_color", false);
            descriptor = (SerialDescriptor)generatedDescriptor;
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entry k is the nullable string serializer for element k, matching the descriptor
            // order.
            return new KSerializer<?>[] {BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Company takes no type parameters, so the interface default applies.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Company deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // The structure opened here is closed by endStructure after either reading path.
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            int seen = 0;
            Object cardBackgroundColor = null;
            Object cardTitleColor = null;
            Object cardTextColor = null;
            // Sequential mode reads indices 0, 1 and 2 in order, so the mask is set to 7 without
            // per-element bits.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                cardBackgroundColor = composite.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                cardTitleColor = composite.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                cardTextColor = composite.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                seen = 7;
            } else {
                boolean reading = true;

                while (reading) {
                    // Keys may arrive in any order. Each maps to its descriptor index, and
                    // DECODE_DONE (-1) stops the loop.
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            // Passing the current value as the previous one means a repeated key
                            // replaces the earlier result, while its bit simply stays set.
                            cardBackgroundColor = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, cardBackgroundColor);
                            seen |= 1;
                            break;
                        case 1:
                            cardTitleColor = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, cardTitleColor);
                            seen |= 1 << 1;
                            break;
                        case 2:
                            cardTextColor = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, cardTextColor);
                            seen |= 1 << 2;
                            break;
                        // Any index other than -1, 0, 1 or 2 throws UnknownFieldException with that index.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            composite.endStructure(descriptor);
            // Casting null to String is allowed; the constructor rejects any mask other than 7.
            return new Company(seen, (String)cardBackgroundColor, (String)cardTitleColor, (String)cardTextColor, (SerializationConstructorMarker)null);
        }

        /**
         * Writes all three elements in index order through the nullable path, so null colours are
         * handed to the encoder rather than skipped here.
         */
        @Override
        public void serialize(Encoder encoder, Company value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.cardBackgroundColor);
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.cardTitleColor);
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.cardTextColor);
            // Closes the structure opened at the start of this method.
            composite.endStructure(descriptor);
        }
    }
}
