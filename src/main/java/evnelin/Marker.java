package evnelin;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Extends Serializable, so implementations must keep their fields serializable.
 */
public interface Marker extends Serializable{
    /**
     * Wildcard names: "*" matches any marker, "+" any non-null marker.
     */
    public static final String ANY_MARKER = "*";

    public static final String ANY_NON_NULL_MARKER = "+";

    public String getName();

    public void add(Marker reference);

    public boolean remove(Marker reference);

    @Deprecated
    public boolean hasChildren();

    public boolean hasReferences();

    public Iterator<Marker> iterator();

    public boolean contains(Marker other);

    public boolean contains(String name);

    public boolean equals(Object obj);

    public int hashCode();
}
