/*
 * Immutable set of three offload flags built through Builder. build rejects either secondary flag
 * without formatSupported, and DEFAULT comes from an untouched builder, so all three of its flags
 * are false. Equality compares the three flags, and hashCode packs them into distinct bits.
 */
package app.shared;

public final class OffloadAttributes {
    public static final OffloadAttributes DEFAULT;
    public final boolean formatSupported;
    public final boolean secondaryA;
    public final boolean secondaryB;

    static {
        DEFAULT = (new Builder()).build();
    }

    public OffloadAttributes(Builder builder) {
        super();
        formatSupported = builder.formatSupported;
        secondaryA = builder.secondaryA;
        secondaryB = builder.secondaryB;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        OffloadAttributes other = (OffloadAttributes) obj;
        return formatSupported == other.formatSupported &&
                secondaryA == other.secondaryA &&
                secondaryB == other.secondaryB;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // Weights formatSupported 4, secondaryA 2 and secondaryB 1, so each of the eight
        // combinations hashes to its own value; true, true, false gives 6.
        hash += (formatSupported ? 1 : 0) << 2;
        hash += (secondaryA ? 1 : 0) << 1;
        hash += (secondaryB ? 1 : 0);
        return hash;
    }

    public static final class Builder {
        public boolean formatSupported;
        public boolean secondaryA;
        public boolean secondaryB;

        public final OffloadAttributes build() {
            // Example: formatSupported false with secondaryB true throws IllegalStateException.
            if (!formatSupported && (secondaryA || secondaryB)) {
                throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
            } else {
                return new OffloadAttributes(this);
            }
        }
    }
}
