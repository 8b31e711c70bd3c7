/*
 * Robolectric tests of OPML export and import through FeedRepository, each run against a closed
 * and forgotten database instance. The round-trip test seeds folders and feeds, snapshots them,
 * and exports. It then wipes everything, imports the export, and compares snapshots. It also
 * checks that a repeated import and a top-level outline behave as expected. The second test feeds
 * broken documents and requires each to throw OpmlException and leave no rows behind.
 */
package me.bakumon.rss

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** OPML export and import (issue 5) through FeedRepository. */
@RunWith(RobolectricTestRunner::class)
class OpmlTest {
    /**
     * A getter rather than a stored value, so each use reaches the instance created after resetDb
     * dropped the previous one.
     */
    private val db get() = AppDatabase.getInstance()

    @Before
    fun setUp() = TestSupport.resetDb()

    @After
    fun tearDown() = TestSupport.resetDb()

    /** Folders in their order, each with its feeds in tab order. */
    private suspend fun snapshot() = db.folderDao().getAllFolders().map { folder ->
        OptionTrie.displayName(folder) to db.feedDao().getByFolder(folder.id!!).map { it.title to it.link }
    }

    private fun import(text: String) = runBlocking { FeedRepository.importFromStream(text.byteInputStream()) }

    @Test
    fun exportThenImportRecreatesFoldersAndFeeds() = runBlocking {
        // The folder positions differ from insertion order, so the final snapshot comparison also
        // covers folder ordering.
        val tech = db.folderDao().insertFolder(Folder().apply { name = "Tech"; position = 2 }).toInt()
        db.folderDao().insertFolder(Folder().apply { name = "Empty"; position = 1 })
        TestSupport.storeFeed("t1", tech, 0)
        TestSupport.storeFeed("t2", tech, 1)
        // Folder 1 already exists in a fresh database.
        TestSupport.storeFeed("d1", 1, 0)
        val before = snapshot()

        val opml = FeedRepository.exportOpml()
        assertTrue(opml, opml.contains("<opml version=\"2.0\">"))
        for (name in listOf("Tech", "Empty", "t1", "t2", "d1")) assertTrue(opml, opml.contains("text=\"$name\""))
        assertTrue(opml, opml.contains("xmlUrl=\"http://h/t2\""))

        TestSupport.resetDb()
        // Deleting the file as well ensures the import writes into an empty database rather than
        // over the surviving rows.
        App.instance.deleteDatabase("feed.db")
        import(opml)
        assertEquals(before, snapshot())
        // importing it again adds nothing; a top-level feed goes to the default folder
        import(opml.replace("<body>", "<body><outline text=\"top\" xmlUrl=\"http://h/top\" />"))
        // Only the extra top-level feed is added to t1, t2 and d1; the three existing ones are not
        // duplicated.
        assertEquals(4, db.feedDao().getAll().size)
        // sortOrder holds the folder id (see storeFeed), so 1 means the top-level feed went to
        // folder 1.
        assertEquals(1, db.feedDao().getByUrl("http://h/top")!!.sortOrder)
    }

    @Test
    fun aMalformedDocumentIsRefusedAndImportsNothing() {
        val body = "<outline text=\"F\"><outline text=\"x\" xmlUrl=\"http://h/x\"/></outline>"
        // In order: unclosed body and opml, the wrong root element, an unknown element in body,
        // and stray text in body.
        for (doc in listOf(
            "<opml version=\"2.0\"><head/><body>$body",
            "<rss><head/><body>$body</body></rss>",
            "<opml><head/><body>$body<folder/></body></opml>",
            "<opml><head/><body>$body text</body></opml>")) {
            try {
                import(doc)
                // fail throws AssertionError, which the catch below does not swallow.
                fail("accepted: $doc")
            } catch (e: OpmlException) {
            }
        }
        runBlocking {
            // The valid outline before each fault must not have been stored.
            assertEquals(listOf(""), db.folderDao().getAllFolders().map { it.name })
            assertEquals(0, db.feedDao().getAll().size)
        }
    }
}
