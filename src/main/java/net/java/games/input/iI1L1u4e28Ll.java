package net.java.games.input;

import java.io.IOException;

abstract class iI1L1u4e28Ll {
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof iI1L1u4e28Ll))
            return false;
        iI1L1u4e28Ll o = (iI1L1u4e28Ll)other;
        // Equality ignores subclass: instances match when ILil() and I1I() both agree; hashCode
        // XORs those same two values.
        return o.ILil() == ILil() && o.I1I() == I1I();
    }

    @Override
    public final int hashCode() {
        return ILil() ^ I1I();
    }

    public abstract int ILil();

    public abstract int I1I();

    public abstract long IL1Iii();

    public abstract Lu4e281u4e281u4e28I IL1Iii(RawDevice device, LLu4e28 options) throws IOException;
}
