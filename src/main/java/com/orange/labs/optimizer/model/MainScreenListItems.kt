/*
 * Mutable holder whose property names mirror the keys of the JSON shown below, one bean per array
 * entry. The sample itemType values "integer" and "string" equal Constants.RES_TYPE_INTEGER and
 * RES_TYPE_STRING. itemIcon appears in two forms, an android.resource URI and a package:type/name
 * string.
 */
package com.orange.labs.optimizer.model

/**
 *
 * The JSON file structure:
 *
 *
 * {"mainScreenListItems":[
 * {"itemId":100,"itemText":"itemText1","itemIcon":"android.resource://com.orange.labs.optimizer/drawable/ic_item_junk_files","itemType":"integer"},
 * {"itemId":101,"itemText":"itemText2","itemIcon":"com.orange.labs.optimizer:drawable/ic_item_priority_manage","itemType":"integer"},
 * {"itemId":200,"itemText":"itemText3","itemIcon":"com.orange.labs.optimizer:drawable/ic_item_junk_files","itemType":"string"},
 * {"itemId":201,"itemText":"itemText4","itemIcon":"com.orange.labs.optimizer:drawable/ic_item_priority_manage","itemType":"string"}]}
 */
class MainScreenListItems : IValueObject {

    /**
     * Stays null until it is filled from the JSON's mainScreenListItems array.
     */
    var mainScreenListItems: List<MainScreenListItemsBean>? = null

    class MainScreenListItemsBean {

        var itemId: Int = 0
        var itemText: String? = null
        var itemIcon: String? = null
        var itemType: String? = null
    }
}
