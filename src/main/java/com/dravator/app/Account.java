/*
 * Holds six nullable string fields of an account and builds that object from kotlinx.serialization
 * input through the nested Serializer. Serializer.deserialize reads the elements either in fixed
 * order or by index, and records each key it saw as one bit in an int. It hands that mask to the
 * constructor, which throws when any of the six keys is missing. The descriptor's element order
 * ties together the element indices, the bit positions and the childSerializers array. equals,
 * hashCode and toString cover all six fields in the same declaration order.
 */
package com.dravator.app;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class Account {
    /**
     * Shared static holder with no members of its own, built through the marker constructor with a
     * null marker.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Each field may be null: a key whose value decodes to null still sets its bit, so only an
     * absent key fails the constructor's check.
     */
    private final String address;
    private final String dtCreated;
    private final String id;
    private final String name;
    private final String taxId;
    private final String type;

    /**
     * seen holds one bit per field in descriptor order: address 1, dtCreated 2, id 4, name 8,
     * taxId 16, type 32. Input without tax_id gives 47, and 47 & 63 is not 63, so throwMissingFieldException is called.
     */
    public Account(final int seen,
                   final String address,
                   final String dtCreated,
                   final String id,
                   final String name,
                   final String taxId,
                   final String type,
                   final SerializationConstructorMarker serializationConstructorMarker) {
        // Every one of the six fields must have been read.
        if (63 != (seen & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 63, Account.Serializer.INSTANCE.getDescriptor());
        }

        // Fields are assigned only after the mask check, because throwMissingFieldException
        // throws, so this constructor never returns a partly filled Account.
        this.address = address;
        this.dtCreated = dtCreated;
        this.id = id;
        this.name = name;
        this.taxId = taxId;
        this.type = type;
    }

    /**
     * Two accounts are equal when all six fields match pairwise under Intrinsics.areEqual, which
     * treats two nulls as equal; the first differing field returns false without checking the
     * rest.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Account)) {
            return false;
        }

        final Account account = (Account)o;
        if (!Intrinsics.areEqual(this.address, account.address)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.dtCreated, account.dtCreated)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.id, account.id)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.name, account.name)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.taxId, account.taxId)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.type, account.type)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31, counting a null as 0. With
        // only type set to "a", every earlier term is 0 and the result is 97; with only taxId set
        // to "a", it is 97 * 31 = 3007. Sums wrap on int overflow.
        int result = (this.address == null ? 0 : this.address.hashCode()) * 31;
        result = (result + (this.dtCreated == null ? 0 : this.dtCreated.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.taxId == null ? 0 : this.taxId.hashCode())) * 31;
        return result + (this.type != null ? this.type.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so an absent name shows as name=null.
        return "Account(address=" + this.address + ", dtCreated=" + this.dtCreated + ", id=" + this.id + ", name=" + this.name + ", taxId=" + this.taxId + ", type=" + this.type + ')';
    }

    public static final class Companion {
        private Companion() {}

        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Single stateless instance that reads Account values through deserialize and the shared
     * descriptor.
     */
    public static final class Serializer implements GeneratedSerializer<Account> {
        public static final Serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            // INSTANCE must be assigned before the descriptor is built, because the descriptor
            // constructor is given Serializer.INSTANCE and would otherwise receive null.
            INSTANCE = new Serializer();
            // Element order fixes the indices 0 to 5 used in deserialize() and the seen bits, and reordering
            // breaks both. The keys dt_created and tax_id differ from the field names.
            final PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.dravator.app.Account", Serializer.INSTANCE, 6);
            generatedDescriptor.addElement("address", false);
            generatedDescriptor.addElement("dt_created", false);
            generatedDescriptor.addElement("id", false);
            generatedDescriptor.addElement("name", false);
            generatedDescriptor.addElement("tax_id", false);
            generatedDescriptor.addElement("type", false);
            descriptor = (SerialDescriptor)generatedDescriptor;
        }

        private Serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One nullable string serializer per element, in descriptor order, so entry k serves
            // element index k.
            return new KSerializer<?>[] {BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Account has no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Account deserialize(final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor descriptor = this.getDescriptor();
            // Every path that does not throw reaches endStructure, which closes the structure
            // opened here.
            final CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Values start as null with no bits set, so a key that never arrives leaves its bit
            // clear and the constructor rejects the result rather than accepting a silent null.
            int seen = 0;
            Object address = null;
            Object dtCreated = null;
            Object id = null;
            Object name = null;
            Object taxId = null;
            Object type = null;
            // In sequential mode all six elements are read in index order without asking for
            // indices, so the mask is set to 63 outright.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                address = composite.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                dtCreated = composite.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                id = composite.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                name = composite.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                taxId = composite.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                type = composite.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                seen = 63;
            } else {
                boolean reading = true;

                while (reading) {
                    // decodeElementIndex yields the descriptor index of the next key, or -1 once
                    // the structure is exhausted, which ends the loop.
                    final int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // The current value is passed in as the previous one. If a key
                            // repeats, the variable takes the latest result, and OR-ing the same
                            // bit again leaves the mask unchanged.
                            address = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, address);
                            seen |= 1;
                            break;
                        case 1:
                            dtCreated = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, dtCreated);
                            seen |= 1 << 1;
                            break;
                        case 2:
                            id = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, id);
                            seen |= 1 << 2;
                            break;
                        case 3:
                            name = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, name);
                            seen |= 1 << 3;
                            break;
                        case 4:
                            taxId = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, taxId);
                            seen |= 1 << 4;
                            break;
                        case 5:
                            type = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, type);
                            seen |= 1 << 5;
                            break;
                        // Any index outside 0 to 5 throws UnknownFieldException carrying that index.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            composite.endStructure(descriptor);
            // The Object locals are cast back to String, which succeeds for null; the constructor
            // decides completeness from the mask.
            return new Account(seen, (String)address, (String)dtCreated, (String)id, (String)name, (String)taxId, (String)type, (SerializationConstructorMarker)null);
        }
    }
}
