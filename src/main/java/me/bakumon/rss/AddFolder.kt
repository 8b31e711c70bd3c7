/*
 * Creates a folder with the given name, inserts it, then calls onDone.
 */
package me.bakumon.rss

internal suspend fun addFolder(folderName: String, onDone: (Unit) -> Unit) {
  val folder = Folder()
  folder.setName(folderName)
  val db = AppDatabase.getInstance()
  db.folderDao().insertFolder(folder)
  onDone(Unit)
}
