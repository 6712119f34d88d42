/*
 * Maps Date to epoch milliseconds and List<Int> to a JSON array string for Room columns, so each
 * pair of methods must stay inverse; a null date passes through as null in both directions.
 */
package com.zaldanor.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * @ClassName Converters.kt
 */
class Converters {
    @TypeConverter
    fun longToDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }
    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }


    @TypeConverter
    fun stringToIntList(value: String): List<Int> {
        // The anonymous TypeToken keeps the Int element type past erasure, so Gson parses a stored
        // "[1,2]" back into a List<Int>.
        val listType = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun intListToString(value: List<Int>): String {
        return Gson().toJson(value)
    }
}
