package com.torsavio.autodata.processor.builder;

import com.squareup.javapoet.ClassName;

/**
 * @describe: Data
 */
public interface AutoData {

    /**
     * The third argument makes nested names, so generated code refers to Type.BLOB and so on. That
     * code then needs com.torsavio.kotlin.database on its compile path.
     */
    ClassName BLOB_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "BLOB");
    ClassName REAL_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "REAL");
    ClassName BOOLEAN_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "BOOLEAN");
    ClassName BIGINT_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "BIGINT");
    ClassName INTEGER_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "INTEGER");
    ClassName TEXT_TYPE = ClassName.get("com.torsavio.kotlin.database", "Type", "TEXT");

    ClassName PRIMARY_KEY_TYPE = ClassName.get("com.torsavio.kotlin.database", "PrimaryKey");
    ClassName UNIQUE_TYPE = ClassName.get("com.torsavio.kotlin.database", "Unique");
    ClassName TABLE_TYPE = ClassName.get("com.torsavio.kotlin.database", "Table");
    ClassName COLUMN_TYPE = ClassName.get("com.torsavio.kotlin.database", "Column");
    ClassName SELECTION_BUILDER_TYPE = ClassName.get("com.torsavio.kotlin.database",
            "SelectionBuilder");

}
