/*
 * Holds a set of index definitions read by Gson from the JSON keys version and indexList, where
 * each Index gives an index name, its table and its ordered column list. Both classes use value
 * equality over all their fields, so two parsed sets are equal exactly when their versions match
 * and every index matches in the same order.
 */
package com.samsung.android.service.health.data

import com.google.gson.annotations.SerializedName

class GenericDatabaseIndex {

    @SerializedName("version")
    var version: Int = 0

    @SerializedName("indexList")
    var indexList: List<Index>? = null

    class Index {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("table")
        var table: String? = null

        @SerializedName("columns")
        var columns: List<String>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Index) return false

            if (name != other.name) return false
            if (table != other.table) return false
            // Columns are compared as ordered lists, so the same columns in a different order make
            // two indexes unequal.
            if (columns != other.columns) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes to 0, which keeps hashCode consistent with equals, where two
            // nulls count as equal.
            var result = name?.hashCode() ?: 0
            result = 31 * result + (table?.hashCode() ?: 0)
            result = 31 * result + (columns?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Index(name=$name, table=$table, columns=$columns)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenericDatabaseIndex) return false

        if (version != other.version) return false
        // Lists compare element by element with Index.equals, in order, and a null list equals
        // only another null list.
        if (indexList != other.indexList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (indexList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GenericDatabaseIndex(version=$version, indexList=$indexList)"
    }


}
