package app.setting

class ListItemLookup(private val items: List<*>) :
    Function1<Int, Any?> {
    // Reads the item at the index; every item gets a null result
    fun getItem(index: Int): Any? {
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? {
        return getItem(index)
    }
}
