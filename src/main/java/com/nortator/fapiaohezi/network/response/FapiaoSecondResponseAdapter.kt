/*
 * Reshapes a page's JSON before Gson binds it to FapiaoSecondResponse. If "data" is a single
 * object holding a "lists" array, that object is wrapped in a one-element array on a copy of the
 * outer object. If "data" is already an array, it is edited in place. In both cases
 * normalizeTagIds turns each item's "tag_ids" object into an ordered array. Binding then uses a
 * plain Gson instance with no custom adapters, so this deserializer is not entered again.
 */
package com.nortator.fapiaohezi.network.response

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class FapiaoSecondResponseAdapter : JsonDeserializer<FapiaoSecondResponse> {
    @JvmField
    val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FapiaoSecondResponse {
        val obj = json.asJsonObject
        val data = obj.get("data")
        if (data != null && data.isJsonObject) {
            val dataObj = data.asJsonObject
            val lists = dataObj.get("lists")
            // A single group object is wrapped into an array so "data" always parses as a list
            if (lists != null && lists.isJsonArray) {
                // Only the outer object is copied; dataObj is added as it is, so normalizeTagIds
                // edits dataObj itself.
                val fixedObj = obj.deepCopy().asJsonObject
                val fixedData = JsonArray()
                fixedData.add(dataObj)
                normalizeTagIds(fixedData)
                // Adding under an existing key replaces the original "data" object with the array.
                fixedObj.add("data", fixedData)
                return gson.fromJson(fixedObj, FapiaoSecondResponse::class.java)
            }
        } else if (data != null && data.isJsonArray) {
            val dataArray = data.asJsonArray
            // The array is edited in place and then bound by the common return below.
            normalizeTagIds(dataArray)
        }

        // This path is also reached when "data" is missing, is a primitive, or is an object
        // without a "lists" array; such JSON is bound unchanged.
        return gson.fromJson(obj, FapiaoSecondResponse::class.java)
    }

    // Replaces each item's "tag_ids" object with an array of its values, ordered by numeric key
    fun normalizeTagIds(data: JsonArray) {
        data.forEach { groupElement ->
            if (!groupElement.isJsonObject) return@forEach

            val lists = groupElement.asJsonObject.get("lists")
            val listsArray = if (lists != null && lists.isJsonArray) lists.asJsonArray else null
            if (listsArray == null) return@forEach
            listsArray.forEach { itemElement ->
                if (!itemElement.isJsonObject) return@forEach

                val item = itemElement.asJsonObject
                val tagIds = item.get("tag_ids") ?: return@forEach
                if (!tagIds.isJsonObject) return@forEach

                // Keys are compared as numbers, so "10" sorts after "2"; keys that are not numeric
                // get Int.MAX_VALUE and go last. For example, {"2":7,"10":3,"a":5} becomes
                // [7,3,5].
                val sortedEntries = tagIds.asJsonObject.entrySet()
                    .sortedWith(Comparator { a, b ->
                        val k1 = a.key.toIntOrNull() ?: Int.MAX_VALUE
                        val k2 = b.key.toIntOrNull() ?: Int.MAX_VALUE
                        k1.compareTo(k2)
                    })

                // Non-primitive values are dropped. A string primitive that is not numeric makes
                // asLong throw.
                val orderedIds = sortedEntries
                    .mapNotNull { it.value.takeIf { v -> v.isJsonPrimitive }?.asLong }

                val newArray = JsonArray().apply {
                    orderedIds.forEach { add(JsonPrimitive(it)) }
                }
                // The new array replaces the original object under the same key.
                item.add("tag_ids", newArray)
            }
        }
    }
}
