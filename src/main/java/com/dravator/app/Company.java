package com.dravator.app;

import j.y.d.g_2;
import j.y.d.k_2;

import k.b.f_2;
import k.b.j.e_2;
import k.b.j.j_2;
import k.b.j.p_2;
import k.b.j.q;

public final class Company {
    public static final Companion companion = new Companion((g_2)null);
    private final String cardBackgroundColor;
    private final String cardTitleColor;
    private final String cardTextColor;

    /**
     * Bits are cardBackgroundColor 1, cardTitleColor 2 and cardTextColor 4. Input with only the
     * first two gives seen 3, and 3 & 7 is 3, so j_2.a is called.
     */
    public Company(int seen, String cardBackgroundColor, String cardTitleColor, String cardTextColor, p_2 serializationConstructorMarker) {
        // All three colours must have been read.
        if (7 != (seen & 7)) {
            j_2.a(seen, 7, Company.Serializer.INSTANCE.a());
        }

        this.cardBackgroundColor = cardBackgroundColor;
        this.cardTitleColor = cardTitleColor;
        this.cardTextColor = cardTextColor;
    }

    /**
     * Getters can return null, which WidgetProvider replaces with its default colours.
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
        if (this == other) {
            return true;
        } else if (!(other instanceof Company)) {
            return false;
        } else {
            Company company = (Company)other;
            if (!k_2.a(this.cardBackgroundColor, company.cardBackgroundColor)) {
                return false;
            } else if (!k_2.a(this.cardTitleColor, company.cardTitleColor)) {
                return false;
            } else {
                if (!k_2.a(this.cardTextColor, company.cardTextColor)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Same fold as Account: (background * 31 + title) * 31 + text, with each null counted as
        // 0. Keep it in step with equals.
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
        return "Company(cardBackgroundColor=" + this.cardBackgroundColor + ", cardTitleColor=" + this.cardTitleColor + ", cardTextColor=" + this.cardTextColor + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 constructorMarker) {
            this();
        }
    }

    public static final class Serializer implements e_2<Company> {
        public static final Serializer INSTANCE;
        public static final k.b.h.d_2 descriptor;

        static {
            INSTANCE = new Serializer();
            // Keys are snake_case, and their order fixes the indices 0 to 2 and the seen bits read
            // back in d().
            k.b.j.k_2 generatedDescriptor = new k.b.j.k_2("com.dravator.app.Company", Serializer.INSTANCE, 3);
            generatedDescriptor.k("card_background_color", false);
            generatedDescriptor.k("card_title_color", false);
            generatedDescriptor.k("card_text_color", false);
            descriptor = (k.b.h.d_2)generatedDescriptor;
        }

        private Serializer() {
        }

        @Override
        public k.b.h.d_2 a() {
            return descriptor;
        }

        @Override
        public k.b.b_2<?>[] b() {
            // One entry per element, in descriptor order.
            return new k.b.b_2<?>[] {k.b.g.a.a(q.a), k.b.g.a.a(q.a), k.b.g.a.a(q.a)};
        }

        @Override
        public k.b.b_2<?>[] c() {
            return e_2.a.a(this);
        }

        @Override
        public Company d(k.b.i.c_2 decoder) {
            k_2.e(decoder, "decoder");
            k.b.h.d_2 descriptor = this.a();
            k.b.i.b_2 composite = decoder.a(descriptor);
            int seen = 0;
            Object cardBackgroundColor = null;
            Object cardTitleColor = null;
            Object cardTextColor = null;
            // Reads all three by fixed index and sets seen to 7 without per-field tracking.
            if (composite.h()) {
                q stringSerializer = q.a;
                cardBackgroundColor = composite.f(descriptor, 0, stringSerializer, null);
                cardTitleColor = composite.f(descriptor, 1, stringSerializer, null);
                cardTextColor = composite.f(descriptor, 2, stringSerializer, null);
                seen = 7;
            } else {
                boolean reading = true;

                while (reading) {
                    // Index -1 ends the loop. A repeated key keeps its last value.
                    int index = composite.g(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            cardBackgroundColor = composite.f(descriptor, 0, q.a, cardBackgroundColor);
                            seen |= 1;
                            break;
                        case 1:
                            cardTitleColor = composite.f(descriptor, 1, q.a, cardTitleColor);
                            seen |= 1 << 1;
                            break;
                        case 2:
                            cardTextColor = composite.f(descriptor, 2, q.a, cardTextColor);
                            seen |= 1 << 2;
                            break;
                        // Any index other than -1, 0, 1 or 2 throws f_2 with that index.
                        default:
                            throw new f_2(index);
                    }
                }
            }

            // Skipped when the loop throws.
            composite.i(descriptor);
            // Missing colours are passed as null. The seen check in the constructor decides
            // whether that is accepted.
            return new Company(seen, (String)cardBackgroundColor, (String)cardTitleColor, (String)cardTextColor, (p_2)null);
        }
    }
}
