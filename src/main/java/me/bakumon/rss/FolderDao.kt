package me.bakumon.rss

import androidx.lifecycle.LiveData

/** Folders, highest ranking first; implemented by FolderDaoImpl. */
interface FolderDao {
    /** Returns the new row id. */
    suspend fun insertFolder(folder: Folder): Long

    suspend fun getAllFolders(): List<Folder>

    suspend fun deleteFolder(folder: Folder)

    /** Saves name and ranking of the given folders. */
    suspend fun updateFolders(folders: List<Folder>)

    /** The highest ranked folder with that name, or null. */
    suspend fun getFolderByName(name: String?): Folder?

    fun getAllFoldersLive(): LiveData<List<Folder>>
}
