/*
 * Wraps a long identifier with value equality, numeric ordering and parsing from decimal text.
 */
package umf.common.model;

/**
 * An identifier for instances
 * (of type long)
 *
 */
public class InstanceID implements Comparable<InstanceID> {

    private final long id;

    public InstanceID(long id) {
        this.id = id;
    }

    public long getID() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof InstanceID)) return false;
        InstanceID id = (InstanceID)o;
        if (this.getID() == id.getID()) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Casting keeps only the low 32 bits, so 4294967297 and 1 share hash 1 while equals still
        // tells them apart.
        return (int) id;
    }

    @Override
    public String toString() {
        return id + "";
    }

    @Override
    public int compareTo(InstanceID arg0) {
        return ((Long) this.id).compareTo(arg0.id);
    }

    public static InstanceID fromString(String str) {
        long id;
        // Non-numeric text makes parseLong throw NumberFormatException.
        id = Long.parseLong(str);
        return new InstanceID(id);
    }

}
