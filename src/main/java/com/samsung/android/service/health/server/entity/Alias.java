/*
 * Immutable pair of a manifest ID and an alias, used as a value: equality and hashing both use
 * exactly these two fields, so equal pairs collapse into one entry in hash sets and maps.
 */
package com.samsung.android.service.health.server.entity;

import java.util.Objects;

public class Alias {
    public final String alias;
    public final String manifest_id;

    /**
     * The constructor takes manifest_id first, although alias is declared first.
     */
    public Alias(String manifest_id, String alias) {
        this.manifest_id = manifest_id;
        this.alias = alias;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals an Alias, which keeps
        // equals symmetric.
        if (obj == null || Alias.class != obj.getClass()) {
            return false;
        }
        Alias other = (Alias) obj;
        if (!Objects.equals(this.manifest_id, other.manifest_id) || !Objects.equals(this.alias, other.alias)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.manifest_id, this.alias);
    }

    @Override // java.lang.Object
    public String toString() {
        return "Alias{manifest_id='" + this.manifest_id + ", alias='" + this.alias + "}";
    }
}
