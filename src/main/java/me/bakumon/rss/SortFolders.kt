/*
 * Saves the list order as each folder's position, then runs the callback.
 */
package me.bakumon.rss

suspend fun sortFolders(folders: List<Folder>, callback: ConfirmCallback) {
    folders.forEachIndexed { index, folder -> folder.position = index }
    AppDatabase.getInstance().folderDao().updateFolders(folders)
    callback()
}
