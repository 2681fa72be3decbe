package app.util2

import android.os.Parcel
import android.os.Parcelable

/**
 * 通过序列化方式深拷贝一个 Parcelable 对象
 *
 * @param objectToClone 需要被克隆的原始对象（必须实现 Parcelable 接口）
 * @return 一个全新的、内容相同的对象副本
 */
fun <T : Parcelable> deepClone(objectToClone: T): T {
    // 从系统池中获取一个 Parcel 对象
    val parcel = Parcel.obtain()

    try {
        // 1. 将原始对象写入 Parcel (序列化)
        // flags 设置为 0，表示 writeToParcel 是默认模式
        parcel.writeParcelable(objectToClone, 0)

        // 2. 将 Parcel 的读取指针重置到开头
        parcel.setDataPosition(0)

        // 3. 从 Parcel 中读取数据并创建一个新∫对象 (反序列化)
        // 使用原始对象的 ClassLoader 来确保类型正确
        @Suppress("UNCHECKED_CAST")
        return parcel.readParcelable<Parcelable>(objectToClone.javaClass.classLoader) as T

    } finally {
        // 4. 必须回收 Parcel 对象，将其释放回系统池
        parcel.recycle()
    }
}
