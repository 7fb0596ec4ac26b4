package com.baidu.netdisk.ubc

/**
 * Values for both file-page settings share one enum. Each sort value comes as an ascending and a
 * descending variant.
 */
enum class TvUbcSettingValue(val value: String) {
    // 展示方式
    GRID("grid"),
    LIST("list"),
    // 排序方式
    MODIFY_ASC("modify_asc"),
    MODIFY_DESC("modify_desc"),
    FILE_NAME_ASC("file_name_asc"),
    FILE_NAME_DESC("file_name_desc"),
    FILE_TYPE_ASC("file_type_asc"),
    FILE_TYPE_DESC("file_type_desc"),
    FILE_SIZE_ASC("file_size_asc"),
    FILE_SIZE_DESC("file_size_desc"),
}
