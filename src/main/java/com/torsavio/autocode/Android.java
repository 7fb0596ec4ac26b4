/*
 * JavaPoet names for Android framework types that generated code refers to. They are built from
 * strings, so the generator itself needs no Android classes on its path.
 */
package com.torsavio.autocode;

import com.squareup.javapoet.ClassName;

/**
 * @describe: 安卓的类型
 */
public interface Android {

    ClassName INTENT_TYPE = ClassName.get("android.content", "Intent");
    ClassName URI_TYPE = ClassName.get("android.net", "Uri");
    ClassName URI_MATCHER_TYPE = ClassName.get("android.content", "UriMatcher");
    /**
     * bestGuess takes the whole dotted name and treats the first segment starting with an
     * uppercase letter as the class. get takes the package and simple name separately. Both
     * produce the same kind of ClassName here.
     */
    ClassName CONTEXT_TYPE = ClassName.bestGuess("android.content.Context");
    ClassName SQLITE_DATABASE_TYPE = ClassName.get("android.database.sqlite", "SQLiteDatabase");
    ClassName SQLITE_EXCEPTION_TYPE = ClassName.bestGuess("android.database.sqlite.SQLiteException");
    ClassName SQLITE_OPEN_HELPER_TYPE = ClassName.get("android.database.sqlite", "SQLiteOpenHelper");
    ClassName CONTENT_PROVIDER_TYPE = ClassName.bestGuess("android.content.ContentProvider");
    ClassName CONTENT_VALUES_TYPE = ClassName.bestGuess("android.content.ContentValues");
    ClassName CURSOR_TYPE = ClassName.bestGuess("android.database.Cursor");
    ClassName COMPONENT_NAME_TYPE = ClassName.bestGuess("android.content.ComponentName");
    ClassName BUNDLE_TYPE = ClassName.bestGuess("android.os.Bundle");
    ClassName PARCELABLE_TYPE = ClassName.bestGuess("android.os.Parcelable");
    ClassName RESULT_RECEIVER_TYPE = ClassName.bestGuess("android.os.ResultReceiver");

}
