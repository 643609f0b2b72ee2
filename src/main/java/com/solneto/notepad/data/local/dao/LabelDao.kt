/*
 * Reads and writes label names: getLabels streams every change, while getNames reads once.
 */
package com.solneto.notepad.data.local.dao

import kotlinx.coroutines.flow.Flow

/** Names in `labels_table`. */
interface LabelDao {
    fun getLabels(): Flow<List<String>>
    suspend fun getNames(): List<String>
    suspend fun insert(name: String)
    suspend fun rename(oldName: String, newName: String)
    suspend fun delete(name: String)
}
