/*
 * Robolectric tests of the manage-folders screen: adding a folder, saving a drag order, renaming,
 * and deleting a folder with its feeds and articles. Each test seeds the database through
 * ManageFixture, opens the activity and waits until the list shows the expected names, then acts
 * through row clicks, dialogs and drags. The default folder is stored with an empty name and shown
 * under its localized name.
 */
package me.bakumon.rss

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import me.bakumon.rss.TestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Manage folders (issue 8): add, reorder, rename, delete with feeds; the default folder stays. */
@RunWith(RobolectricTestRunner::class)
class ManageFoldersTest {
    private val fx = ManageFixture
    private lateinit var root: ViewGroup
    private lateinit var list: RecyclerView

    @Before
    fun setUp() = fx.seed()

    @After
    fun tearDown() = TestSupport.resetDb()

    private fun open(vararg expected: String) {
        val activity = Robolectric.buildActivity(FolderManageActivity::class.java).setup().get()
        root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The content's first child holds the RecyclerView as its second child; the root's second
        // child is the add button.
        list = (root.getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
        // Waits because the folders load asynchronously after the activity starts.
        idleUntil { shown() == expected.toList() }
    }

    private fun shown(): List<String> {
        fx.lay(root)
        return fx.rows(list).map { (it as TextView).text.toString() }
    }

    private fun tap(name: String): AlertDialog {
        fx.rows(list).first { (it as TextView).text == name }.performClick()
        return fx.dialog()
    }

    private fun stored() = fx.q { folderDao().getAllFolders() }.map { it.name }

    @Test
    fun aFolderIsAddedWithANameAndADragOrderIsSaved() {
        open(fx.defaultName, "Tech")
        root.getChildAt(1).performClick()
        val d = fx.dialog()
        val name = d.findViewById<EditText>(R.id.edtName)!!
        val save = d.getButton(BUTTON_POSITIVE)
        assertFalse(save.isEnabled)
        name.setText(" ")
        assertFalse(save.isEnabled)
        name.setText("Added")
        save.performClick()
        // A new folder appears right after the default folder, above Tech.
        idleUntil { shown() == listOf(fx.defaultName, "Added", "Tech") }
        fx.drag(list, 2, 1)
        // Dropping row 2 on row 1 saves Tech before Added, and the default folder stays first.
        idleUntil { stored() == listOf("", "Tech", "Added") }
        open(fx.defaultName, "Tech", "Added")
    }

    @Test
    fun renameSavesTheNameAndAnEmptyNameIsRefused() {
        open(fx.defaultName, "Tech")
        val d = tap("Tech")
        val name = d.findViewById<EditText>(R.id.edtName)!!
        val save = d.getButton(BUTTON_POSITIVE)
        assertEquals("Tech", name.text.toString())
        name.setText("")
        assertFalse(save.isEnabled)
        name.setText("News")
        assertTrue(save.isEnabled)
        save.performClick()
        idleUntil { shown() == listOf(fx.defaultName, "News") }
        assertEquals(listOf("", "News"), stored())
    }

    @Test
    fun deleteTakesTheFolderWithItsFeedsAndArticlesButTheDefaultOffersNoDelete() {
        fx.addArticles("three", "one")
        open(fx.defaultName, "Tech")
        val default = tap(fx.defaultName)
        // The default folder's dialog keeps its delete button out of sight.
        assertNotEquals(View.VISIBLE, default.getButton(BUTTON_NEGATIVE).visibility)
        default.dismiss()
        tap("Tech").getButton(BUTTON_NEGATIVE).performClick()
        idleUntil { shown() == listOf(fx.defaultName) }
        assertEquals(listOf(""), stored())
        assertEquals(listOf("one", "two"), fx.q { feedDao().getAll() }.map { it.title })
        // Deleting Tech removed "three" and its article, while "one" and its article stay.
        assertEquals(listOf(0, 1), listOf(fx.articleCount("three"), fx.articleCount("one")))
    }
}
