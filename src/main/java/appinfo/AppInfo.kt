package appinfo

import app.util2.BuildInfo

/** 应用的版本名（清单里的 versionName） */
val versionName: String
    get() = BuildInfo.getVersionName()
