package app.model;

/**
 * Immutable value holding three ints, with equality, hashing and text form over all three. Only
 * remoteConfigDefaults has a getter; the other two are read just by equals, hashCode and toString.
 */
public final class Resource {
    private final int remoteConfigDefaults;
    private final int restaurantsId;
    private final int groceriesId;

    public Resource(int remoteConfigDefaults, int restaurantsId, int groceriesId) {
        this.remoteConfigDefaults = remoteConfigDefaults;
        this.restaurantsId = restaurantsId;
        this.groceriesId = groceriesId;
    }

    public final int getRemoteConfigDefaults() {
        return this.remoteConfigDefaults;
    }

    /**
     * Two instances are equal only if all three ints match; null and other types fail the
     * instanceof check.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) o;
        if (this.remoteConfigDefaults != resource.remoteConfigDefaults) {
            return false;
        }
        if (this.restaurantsId != resource.restaurantsId) {
            return false;
        }
        return this.groceriesId == resource.groceriesId;
    }

    /**
     * Integer.hashCode returns the int itself, so for (1, 2, 3) this gives ((1*31)+2)*31+3 = 1026;
     * large values wrap on overflow.
     */
    public int hashCode() {
        return (((Integer.hashCode(this.remoteConfigDefaults) * 31) + Integer.hashCode(this.restaurantsId)) * 31) + Integer.hashCode(this.groceriesId);
    }

    /**
     * For (1, 2, 3) this yields Resource(remoteConfigDefaults=1, restaurantsId=2, groceriesId=3).
     */
    public String toString() {
        return "Resource(remoteConfigDefaults=" + this.remoteConfigDefaults + ", restaurantsId=" + this.restaurantsId + ", groceriesId=" + this.groceriesId + ')';
    }
}
