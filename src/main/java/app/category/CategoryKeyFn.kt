package app.category

import com.nortator.fapiaohezi.category.CategoryBean

// the category id serves as the list item key
object CategoryKeyFn : Function2<Int, CategoryBean, Any?> {
    override fun invoke(index: Int, category: CategoryBean): Any? = category.id
}
