/*
 * Mutable record for one listed file: name, path, id, type tag, size as text, and selection state.
 */
package com.orange.labs.optimizer.model

class SpecialFileInfo : IValueObject {
    var specialFileName: String? = null
    var specialFilePath: String? = null
    var specialFileId: Int = 0
    var specialFileType: String? = null
    var specialFileSize: String? = null
    var isSelected: Boolean = false
}
