package app.fapiao.detail

/** PDF 打印排版：mode 是与服务端（附件 print_mode）和本地设置共用的取值 */
enum class PrintLayout(val mode: String) {
    FULL_A4("full_a4"),
    HALF_A4("half_a4"),
    // home: for FileExportKt.needVIPCheck（三联、四联 A4 排版为会员功能）
    TRIPLE_A4("triple_a4"),
    QUARTER_A4("quarter_a4");

    companion object {
        fun findByMode(mode: String?): PrintLayout? = values().firstOrNull { it.mode == mode }

        fun findByPrintMode(mode: String?): PrintLayout? = findByMode(mode)
    }
}
