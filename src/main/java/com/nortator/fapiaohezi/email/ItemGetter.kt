package com.nortator.fapiaohezi.email

// Content type lookup for list items: touches the item at the index, no content type
class ItemGetter(private val list: List<*>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
