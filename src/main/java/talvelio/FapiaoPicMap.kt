package talvelio

/** 已生成的发票图片：发票文件地址 → 本地图片路径 */
val fapiaoPicMap = hashMapOf<String, String>()
