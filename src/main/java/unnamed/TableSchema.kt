/*
 * Holds one table's schema (name, create statement, columns, primary key, indices and foreign
 * keys) as nullable private fields, each tagged by SchemaKey with its key name and starting null.
 */
package unnamed

class TableSchema
{
    @field:SchemaKey("tableName")
    private var tableName: String? = null

    @field:SchemaKey("createSql")
    private var createSql: String? = null

    @field:SchemaKey("fields")
    private var fields: List<Column>? = null

    @field:SchemaKey("primaryKey")
    private var primaryKey: PrimaryKeySchema? = null

    @field:SchemaKey("indices")
    private var indices: List<IndexSchema>? = null

    @field:SchemaKey("foreignKeys")
    private var foreignKeys: List<ForeignKeySchema>? = null
}
