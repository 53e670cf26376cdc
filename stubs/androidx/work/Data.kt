// Stand-in for androidx.work's Data (served only as an Android archive): a worker's input.
package androidx.work

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class Data(values: Map<String, *>) {
    private val values = HashMap<String, Any?>(values)

    fun getInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    fun getString(key: String): String? = values[key] as? String

    companion object {
        const val MAX_DATA_BYTES = 10 * 1024

        /** Serializes the data, and throws IllegalStateException when it is over MAX_DATA_BYTES. */
        @JvmStatic
        fun toByteArrayInternalV1(data: Data): ByteArray {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(data.values) }
            check(bytes.size() <= MAX_DATA_BYTES) { "Data cannot occupy more than $MAX_DATA_BYTES bytes when serialized" }
            return bytes.toByteArray()
        }
    }
}
