/*
 * A predicate object that matches categories by id alone; other fields such as the name are
 * ignored.
 */
package app.topmenu

import com.nortator.fapiaohezi.category.CategoryBean

/** 与给定分类同一个（id 相同） */
class CategoryIdMatcher(private val bean: CategoryBean) : (CategoryBean) -> Boolean {
    override fun invoke(it: CategoryBean): Boolean = it.id == bean.id
}
