/*
 * Turns a JSONObject into plain Kotlin maps and lists by calling toPlainValue on every value.
 */
package io.gallero.common

import org.json.JSONArray
import org.json.JSONObject

/**
 * Map representation of the object: nested arrays become lists and nested objects maps; other
 * values, JSONObject.NULL included, stay as they are.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { toPlainValue(get(it)) }

/**
 * Arrays are mapped index by index, so element order and JSONObject.NULL entries are kept.
 */
private fun toPlainValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { toPlainValue(value.get(it)) }
    else -> value
}
