package com.orange.labs.optimizer.framework

import com.orange.labs.optimizer.model.IValueObject

/**
 * Callback interface, Accessed by outer class to get the data after parsing.
 */
interface JsonParserListener {
    /**
     * Called when Parse JSON task is completed.
     */
    fun onJsonParsingCompleted(result: IValueObject)
}
