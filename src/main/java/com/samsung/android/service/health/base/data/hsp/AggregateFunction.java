package com.samsung.android.service.health.base.data.hsp;

/**
 * Defines the supported aggregate functions that can be used in queries
 */
public enum AggregateFunction {
    /**
     * Calculates the sum of a set of values
     */
    SUM(0) {
        // Each constant supplies its own SQL keyword, so any new constant must override
        // toSqlLiteral.
        @Override
        public String toSqlLiteral() {
            return "SUM";
        }
    },
    /**
     * Calculates the minimal value of a set of values
     */
    MIN(1) {
        @Override
        public String toSqlLiteral() {
            return "MIN";
        }
    },
    /**
     * Calculates the maximum value of a set of values
     */
    MAX(2) {
        @Override
        public String toSqlLiteral() {
            return "MAX";
        }
    },
    /**
     * Calculates the average value of a set of values
     */
    AVG(3) {
        @Override
        public String toSqlLiteral() {
            return "AVG";
        }
    },
    /**
     * Calculates the number of values.
     */
    COUNT(4) {
        @Override
        public String toSqlLiteral() {
            return "COUNT";
        }
    },
    ;

    /**
     * The int argument is not stored. Only the constant itself and toSqlLiteral carry meaning.
     */
    AggregateFunction(int value) {}

    /**
     * Returns the SQL representation of the aggregate function.
     */
    public abstract String toSqlLiteral();
}
