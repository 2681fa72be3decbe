package talvelio

/** 识别结果导入方式：新建发票 / 添加到已有发票 */
enum class ImportMode {
    CREATE,
    ADD,
}
