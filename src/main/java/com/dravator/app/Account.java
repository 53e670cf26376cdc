package com.dravator.app;

import j.y.d.g_2;
import j.y.d.k_2;

import k.b.f_2;
import k.b.j.e_2;
import k.b.j.j_2;
import k.b.j.p_2;
import k.b.j.q;

public final class Account {
    public static final Companion companion = new Companion((g_2)null);
    private final String address;
    private final String dtCreated;
    private final String id;
    private final String name;
    private final String taxId;
    private final String type;

    /**
     * seen holds one bit per field in descriptor order: address 1, dtCreated 2, id 4, name 8,
     * taxId 16, type 32. Input without tax_id gives 47, and 47 & 63 is not 63, so j_2.a is called.
     */
    public Account(final int seen,
                   final String address,
                   final String dtCreated,
                   final String id,
                   final String name,
                   final String taxId,
                   final String type,
                   final p_2 serializationConstructorMarker) {
        // Every one of the six fields must have been read.
        if (63 != (seen & 63)) {
            j_2.a(seen, 63, Account.Serializer.INSTANCE.a());
        }

        this.address = address;
        this.dtCreated = dtCreated;
        this.id = id;
        this.name = name;
        this.taxId = taxId;
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof com.dravator.app.Account)) {
            return false;
        }

        final Account account = (Account)o;
        if (!k_2.a(this.address, account.address)) {
            return false;
        }

        if (!k_2.a(this.dtCreated, account.dtCreated)) {
            return false;
        }

        if (!k_2.a(this.id, account.id)) {
            return false;
        }

        if (!k_2.a(this.name, account.name)) {
            return false;
        }

        if (!k_2.a(this.taxId, account.taxId)) {
            return false;
        }

        if (!k_2.a(this.type, account.type)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the six fields with multiplier 31, counting nulls as 0. equals compares the same
        // six fields, so both must change together.
        int result = (this.address == null ? 0 : this.address.hashCode()) * 31;
        result = (result + (this.dtCreated == null ? 0 : this.dtCreated.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.taxId == null ? 0 : this.taxId.hashCode())) * 31;
        return result + (this.type != null ? this.type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Account(address=" + this.address + ", dtCreated=" + this.dtCreated + ", id=" + this.id + ", name=" + this.name + ", taxId=" + this.taxId + ", type=" + this.type + ')';
    }

    public static final class Companion {
        private Companion() {}

        public Companion(final g_2 constructorMarker) {
            this();
        }
    }

    public static final class Serializer implements e_2<Account> {
        public static final Serializer INSTANCE;
        public static final k.b.h.d_2 descriptor;

        static {
            INSTANCE = new Serializer();
            // Element order fixes the indices 0 to 5 used in d() and the seen bits, and reordering
            // breaks both. The keys dt_created and tax_id differ from the field names.
            final k.b.j.k_2 generatedDescriptor = new k.b.j.k_2("com.dravator.app.Account", Serializer.INSTANCE, 6);
            generatedDescriptor.k("address", false);
            generatedDescriptor.k("dt_created", false);
            generatedDescriptor.k("id", false);
            generatedDescriptor.k("name", false);
            generatedDescriptor.k("tax_id", false);
            generatedDescriptor.k("type", false);
            descriptor = (k.b.h.d_2)generatedDescriptor;
        }

        private Serializer() {}

        @Override
        public k.b.h.d_2 a() {
            return descriptor;
        }

        @Override
        public k.b.b_2<?>[] b() {
            // One entry per element, in descriptor order.
            return new k.b.b_2<?>[] {k.b.g.a.a(q.a), k.b.g.a.a(q.a), k.b.g.a.a(q.a), k.b.g.a.a(q.a), k.b.g.a.a(q.a), k.b.g.a.a(q.a)};
        }

        @Override
        public k.b.b_2<?>[] c() {
            return e_2.a.a(this);
        }

        @Override
        public Account d(final k.b.i.c_2 decoder) {
            k_2.e(decoder, "decoder");
            final k.b.h.d_2 descriptor = this.a();
            final k.b.i.b_2 composite = decoder.a(descriptor);
            int seen = 0;
            Object address = null;
            Object dtCreated = null;
            Object id = null;
            Object name = null;
            Object taxId = null;
            Object type = null;
            // This branch reads indices 0 to 5 in fixed order and marks all six as seen at once.
            if (composite.h()) {
                q stringSerializer = q.a;
                address = composite.f(descriptor, 0, stringSerializer, null);
                dtCreated = composite.f(descriptor, 1, stringSerializer, null);
                id = composite.f(descriptor, 2, stringSerializer, null);
                name = composite.f(descriptor, 3, stringSerializer, null);
                taxId = composite.f(descriptor, 4, stringSerializer, null);
                type = composite.f(descriptor, 5, stringSerializer, null);
                seen = 63;
            } else {
                boolean reading = true;

                while (reading) {
                    // Index -1 ends the loop. A repeated index reads again, and the later value
                    // replaces the earlier one.
                    final int index = composite.g(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            address = composite.f(descriptor, 0, q.a, address);
                            seen |= 1;
                            break;
                        case 1:
                            dtCreated = composite.f(descriptor, 1, q.a, dtCreated);
                            seen |= 1 << 1;
                            break;
                        case 2:
                            id = composite.f(descriptor, 2, q.a, id);
                            seen |= 1 << 2;
                            break;
                        case 3:
                            name = composite.f(descriptor, 3, q.a, name);
                            seen |= 1 << 3;
                            break;
                        case 4:
                            taxId = composite.f(descriptor, 4, q.a, taxId);
                            seen |= 1 << 4;
                            break;
                        case 5:
                            type = composite.f(descriptor, 5, q.a, type);
                            seen |= 1 << 5;
                            break;
                        // Any index outside 0 to 5 throws f_2 carrying that index.
                        default:
                            throw new f_2(index);
                    }
                }
            }

            // Runs only after reading finishes. A throw from the loop skips it.
            composite.i(descriptor);
            // Fields absent from the input are still null here. The constructor's seen check
            // decides whether that is accepted.
            return new Account(seen, (String)address, (String)dtCreated, (String)id, (String)name, (String)taxId, (String)type, (p_2)null);
        }
    }
}
