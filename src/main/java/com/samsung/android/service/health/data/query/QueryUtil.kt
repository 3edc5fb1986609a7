/*
 * Builds SQL text fragments: time columns that can be shifted by the row's time_offset column, and
 * WHERE clauses limited to rows whose delete_flag is 0.
 */
package com.samsung.android.service.health.data.query

internal object QueryUtil {
    fun makeTimeCol(col: String, isLocalDateTime: Boolean): String {
        return if (isLocalDateTime) "($col + time_offset)" else col
    }

    fun makeTimeColAlias(col: String, isLocalDateTime: Boolean): String {
        // The alias keeps the column name in results, so "start_time" gives "(start_time +
        // time_offset) AS start_time".
        return if (isLocalDateTime) "($col + time_offset) AS $col" else col
    }

    fun appendDeleteFlagToWhere(selection: String?): String {
        val builder = StringBuilder()
        // Parentheses keep an OR in the caller's selection apart from the flag test. A null or
        // empty selection yields " delete_flag = 0".
        builder.append(
            if (selection.isNullOrEmpty()) {
                ""
            } else {
                "($selection) AND "
            }
        ).append(' ')
        builder.append("delete_flag = 0")
        return builder.toString()
    }
}
