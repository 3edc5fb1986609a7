/*
 * Extends TableSchema with three private nullable fields that only reflection-based serialization
 * can reach, under their annotated names.
 */
package unnamed

class SearchIndexConfig : TableSchema() {

    @SerializedName("ftsVersion")
    private var ftsVersion: String? = null

    @SerializedName("ftsOptions")
    private var ftsOptions: SearchOptions? = null

    @SerializedName("contentSyncTriggers")
    private var contentSyncTriggers: MutableList<String>? = null
}
