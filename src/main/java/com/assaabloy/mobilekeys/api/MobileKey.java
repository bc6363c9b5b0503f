/*
 * Pairs the OID of a key's ADF, wrapped in an Identifier, with the metadata stored alongside it.
 * The getters read straight from the metadata. equals and hashCode use the OID and the metadata
 * together.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.util.Calendar;

/**
 * A key held in the secure element: the ADF that stores it and the data stored with it.
 */
public final class MobileKey {

    /**
     * Names the key's ADF, both as an OID and as the text the key service knows it by.
     */
    public static final class Identifier {
        private final Oid oid;

        /**
         * Private, so an Identifier can only be made by the MobileKey constructor.
         */
        private Identifier(Oid oid) {
            this.oid = oid;
        }

        public Oid oid() {
            return oid;
        }

        /**
         * The key's text form is the OID's toString.
         */
        public String value() {
            return oid.toString();
        }

        @Override
        public String toString() {
            return value();
        }
    }

    private final Identifier identifier;
    private final Metadata metadata;

    public MobileKey(Oid oid, Metadata metadata) {
        this.identifier = new Identifier(oid);
        this.metadata = metadata;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getCardNumber() {
        return metadata.cardNumber();
    }

    public String getLabel() {
        return metadata.label();
    }

    public Calendar getBeginDate() {
        return metadata.beginDate();
    }

    public Calendar getEndDate() {
        return metadata.endDate();
    }

    public String getReadbackURL() {
        return metadata.readbackUrl();
    }

    public String getExternalId() {
        return metadata.externalId();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MobileKey)) {
            return false;
        }
        MobileKey other = (MobileKey) o;
        // Identifier defines no equals, so the OIDs are compared directly, along with the
        // metadata.
        return identifier.oid().equals(other.identifier.oid()) && metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equals compares, as 31 times the OID hash plus the
        // metadata hash.
        return 31 * identifier.oid().hashCode() + metadata.hashCode();
    }

    @Override
    public String toString() {
        return "MobileKey{" + identifier + ", card " + getCardNumber() + "}";
    }
}
