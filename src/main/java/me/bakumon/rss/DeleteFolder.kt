/*
 * Deletes a folder through the repository, then runs the callback.
 */
package me.bakumon.rss

suspend fun deleteFolder(folder: Folder, callback: ConfirmCallback) {
    Repository.deleteFolder(folder)
    callback()
}
