package com.orange.labs.optimizer.framework

import com.orange.labs.optimizer.model.IValueObject

/**
 * Callback interface, Accessed by outer class to get the data after parsing.
 */
interface JsonParserListener {
    /**
     * Called when Parse JSON task is completed, with null when the file could not be parsed.
     */
    fun onJsonParsingCompleted(result: IValueObject?)
}
