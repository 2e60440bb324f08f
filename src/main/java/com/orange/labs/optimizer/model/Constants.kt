/*
 * Shared string constants: resource type names, file category tags and the large-file size limit,
 * kept as text for query arguments.
 */
package com.orange.labs.optimizer.model

object Constants {

    val RES_TYPE_INTEGER = "integer"
    val RES_TYPE_STRING = "string"
    val RES_TYPE_MIPMAP = "mipmap"
    val RES_TYPE_DRAWABLE = "drawable"

    val FILE_TYPE_IMAGE = "IMAGE"
    val FILE_TYPE_VIDEO = "VIDEO"
    val FILE_TYPE_AUDIO = "AUDIO"
    val FILE_TYPE_APK = "APK"
    val FILE_TYPE_LARGEFILE = "LARGE"

    val FILE_LARGE_SIZE_LIMIT = (1024 * 1024 * 20).toString() // 20M
}
