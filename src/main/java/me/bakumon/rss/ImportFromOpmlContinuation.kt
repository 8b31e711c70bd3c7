/*
 * Imports an OPML document's feeds and folders as a hand-driven suspend state machine.
 * importFromOPML keeps its locals in the spilled fields of an ImportFromOpmlContinuation frame and
 * its current step in label. The steps are: load the folders, load the feeds, group the outlines,
 * create each missing folder, then insert the new feeds. When an awaited call suspends, the
 * frame's invokeSuspend later calls importFromOPML again. The top bit of label tells that call to
 * continue with the same frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import me.bakumon.rss.database.dao.FeedDao

// Suspended state of FeedDao.DefaultImpls.importFromOPML between resumptions.
internal class ImportFromOpmlContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    /**
     * The spilled fields hold, in order, the dao, the document, the folder list, the import
     * groups, the index of the group being processed and the set of known feed links.
     */
    var spilledValue1: Any? = null
    var spilledValue2: Any? = null
    var spilledValue3: Any? = null
    var spilledValue4: Any? = null
    var spilledValue5: Any? = null
    var spilledValue6: Any? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption, so importFromOPML reuses this frame instead of wrapping
        // it. The nulls passed in are ignored because dao and document come from the frame.
        label = label or Integer.MIN_VALUE
        return importFromOPML(null, null, this)
    }
}

/** One folder outline (or, with a null name, the top-level feeds) and the folder it goes into. */
private class ImportGroup(val name: String?, val feeds: List<ParsedNode>, var folderId: Int)

/**
 * A group with this folder id still needs a folder to be inserted; step 3 replaces it with the new
 * row's id.
 */
private const val NEW_FOLDER = -1

/**
 * Recurses through children that have no URL, so feeds in nested subfolders land flat in the
 * enclosing top-level group, in depth-first order.
 */
private fun feedOutlines(node: ParsedNode, into: MutableList<ParsedNode>) {
    for (child in node.children) {
        if (child.xmlUrl.isNullOrBlank()) feedOutlines(child, into) else into.add(child)
    }
}

/**
 * The body of FeedDao.importFromOPML, run on [ImportFromOpmlContinuation]: each folder outline
 * becomes a folder (one of the same name is reused), its feeds go into it, top-level feeds go
 * into the default folder, and feeds whose URL is already stored are skipped.
 * A resumption passes null for [dao] and [document]; they are read back from the frame.
 */
@Suppress("UNCHECKED_CAST")
internal fun importFromOPML(dao: FeedDao?, document: OpmlDocument?, continuation: Continuation<*>): Any? {
    val frame: ImportFromOpmlContinuation
    var value: Any?
    if (continuation is ImportFromOpmlContinuation && continuation.label and Integer.MIN_VALUE != 0) {
        frame = continuation
        // The flag is cleared before the step runs. getOrThrow rethrows a failure of the call that
        // was awaited.
        frame.label = frame.label and Integer.MAX_VALUE
        value = (frame.result as Result<Any?>).getOrThrow()
    } else {
        frame = ImportFromOpmlContinuation(continuation as Continuation<Any?>)
        frame.spilledValue1 = dao
        frame.spilledValue2 = document
        value = null
    }
    val feedDao = frame.spilledValue1 as FeedDao
    val database = AppDatabase.getInstance()
    while (true) {
        when (frame.label) {
            0 -> {
                frame.label = 1
                // Each step sets the next label before starting its call, so a resumption enters
                // the following step with the call's result in value.
                value = suspend { database.folderDao().getAllFolders() }.startCoroutineUninterceptedOrReturn(frame)
            }
            1 -> {
                frame.spilledValue3 = value
                frame.label = 2
                value = suspend { feedDao.getAll() }.startCoroutineUninterceptedOrReturn(frame)
            }
            2 -> {
                val folders = frame.spilledValue3 as List<Folder>
                // Because urls.add returns false for links already present, this set also drops a
                // URL that appears twice within the same document.
                frame.spilledValue6 = (value as List<Feed>).mapTo(HashSet()) { it.link }
                // The import folder is the first folder marked default, else the last folder, else
                // id 1 when there are no folders.
                val defaultId = (folders.firstOrNull { it.isDefault } ?: folders.lastOrNull())?.id ?: 1
                val groups = ArrayList<ImportGroup>()
                val topLevel = ArrayList<ParsedNode>()
                for (outline in (frame.spilledValue2 as OpmlDocument).outlines) {
                    if (!outline.xmlUrl.isNullOrBlank()) {
                        topLevel.add(outline)
                        continue
                    }
                    val name = outline.text.orEmpty()
                    val existing = folders.firstOrNull { it.name == name || OptionTrie.displayName(it) == name }
                    val feeds = ArrayList<ParsedNode>()
                    feedOutlines(outline, feeds)
                    groups.add(ImportGroup(name, feeds, existing?.id ?: NEW_FOLDER))
                }
                // The top-level group is always appended last, even when it is empty.
                groups.add(ImportGroup(null, topLevel, defaultId))
                frame.spilledValue4 = groups
                frame.spilledValue5 = 0
                frame.label = 3
            }
            3 -> {
                val groups = frame.spilledValue4 as List<ImportGroup>
                var index = frame.spilledValue5 as Int
                // One folder is created per pass. For groups [A new, B existing, top-level], index
                // 0 is inserted and step 4 returns here; then indexes 1 and 2 are skipped and the
                // feeds are inserted.
                while (index < groups.size && groups[index].folderId != NEW_FOLDER) index++
                frame.spilledValue5 = index
                if (index < groups.size) {
                    val folder = Folder()
                    folder.name = groups[index].name
                    // Earlier groups get larger positions: with 3 groups, index 0 gets 3 and index
                    // 1 gets 2.
                    folder.position = groups.size - index
                    frame.label = 4
                    value = suspend { database.folderDao().insertFolder(folder) }.startCoroutineUninterceptedOrReturn(frame)
                } else {
                    val urls = frame.spilledValue6 as MutableSet<String>
                    val feeds = ArrayList<Feed>()
                    for (group in groups) {
                        group.feeds.forEachIndexed { i, outline ->
                            val url = outline.xmlUrl!!.trim()
                            if (urls.add(url)) {
                                val feed = Feed()
                                feed.title = outline.text ?: url
                                feed.link = url
                                feed.sortOrder = group.folderId
                                // The position is the outline's index within its group, so skipped
                                // duplicates leave gaps in the numbering.
                                feed.position = i
                                feeds.add(feed)
                            }
                        }
                    }
                    frame.label = 5
                    value = suspend { feedDao.insert(feeds) }.startCoroutineUninterceptedOrReturn(frame)
                }
            }
            4 -> {
                val groups = frame.spilledValue4 as List<ImportGroup>
                // The Long returned by insertFolder is stored as the group's folder id.
                groups[frame.spilledValue5 as Int].folderId = (value as Long).toInt()
                frame.label = 3
            }
            else -> return Unit
        }
        // A suspended call hands the marker back to the caller. Otherwise the loop runs the next
        // step at once.
        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    }
}
