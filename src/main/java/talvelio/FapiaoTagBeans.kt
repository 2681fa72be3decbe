package talvelio

import com.nortator.fapiaohezi.tag.FapiaoTagBean

/** 一张发票的标签：发票 id 与它的标签 id */
operator fun FapiaoTagBean.Companion.invoke(id: Long?, tagIds: List<Long>?): FapiaoTagBean =
    FapiaoTagBean(fapiao_id = id, tag_ids = tagIds)
