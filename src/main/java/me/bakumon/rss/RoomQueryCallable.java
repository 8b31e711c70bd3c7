/*
 * The int fixed at construction selects what call does. Cases 0 and 1 run a prepared
 * RoomSQLiteQuery against the DAO's database, map the first cursor row into an Article or a Feed,
 * and release the query afterwards. Any other value runs a list of Folder updates inside one
 * transaction and returns Unit.
 */
package me.bakumon.rss;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of three jobs picked by type: 0 reads a single FeedItem row, 1 reads a single Feed
 * row, and any other value runs a batch update. Each case casts source and argument to its own
 * types, so a mismatched pair fails with ClassCastException.
 */
class RoomQueryCallable implements Callable {
	/**
	 * Fixed at construction, so an instance runs the same branch on every call.
	 */
	public final int type;
	/**
	 * FeedItemDaoImpl for type 0, FeedDaoImpl for type 1 and FolderDaoImpl otherwise.
	 */
	final Object source;
	/**
	 * The RoomSQLiteQuery to run for types 0 and 1, or the List of Folder to update otherwise.
	 */
	final Object argument;

	public RoomQueryCallable(Object source, Object argument, int type) {
		this.type = type;
		this.source = source;
		this.argument = argument;
	}

	@Override
	public Object call() {
		switch (this.type) {
		case 0:
			boolean _tmpIsFullContent;
			// The false argument tells DBUtil not to copy the cursor, and null means no
			// cancellation signal.
			Cursor _cursor = DBUtil.query(((FeedItemDaoImpl)(this.source)).database, ((RoomSQLiteQuery)(this.argument)), false, null);
			try {
				// getColumnIndexOrThrow throws if the result lacks a column, so the SELECT must
				// also yield feedName and isFullContent, which the insert adapter never writes.
				int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
				int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
				int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
				int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
				int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
				int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
				int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_date");
				int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
				int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
				int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "read_position");
				int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
				int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
				int _cursorIndexOfFullContent = CursorUtil.getColumnIndexOrThrow(_cursor, "full_content");
				int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
				int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "des");
				int _cursorIndexOfFeedName = CursorUtil.getColumnIndexOrThrow(_cursor, "feedName");
				int _cursorIndexOfIsFullContent = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullContent");
				Article _result = null;
				// Only the first row is read: an empty result returns null, and any extra rows are
				// ignored.
				if (_cursor.moveToFirst()) {
					_result = new Article();
					// isNull is checked first because getInt would turn NULL into 0; a NULL id
					// stays null instead.
					_result.setId((_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId)));
					_result.setFeedId((_cursor.isNull(_cursorIndexOfFeedId) ? null : _cursor.getInt(_cursorIndexOfFeedId)));
					_result.setTitle((_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle)));
					_result.setAuthor((_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor)));
					_result.setUrl((_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl)));
					_result.setContent((_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent)));
					_result.setPubDate(Converters.toDate((_cursor.isNull(_cursorIndexOfPubDate) ? null : _cursor.getLong(_cursorIndexOfPubDate))));
					_result.setCreateTime(Converters.toDate((_cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getLong(_cursorIndexOfCreateTime))));
					// Flag columns have no null check, so NULL reads as false and any non-zero
					// value reads as true.
					_result.setRead((_cursor.getInt(_cursorIndexOfIsRead) != 0));
					_result.setReadPosition(_cursor.getInt(_cursorIndexOfReadPosition));
					_result.setLike((_cursor.getInt(_cursorIndexOfIsLike) != 0));
					_result.setOther((_cursor.isNull(_cursorIndexOfOther) ? null : _cursor.getString(_cursorIndexOfOther)));
					_result.setFullContent((_cursor.isNull(_cursorIndexOfFullContent) ? null : _cursor.getString(_cursorIndexOfFullContent)));
					_result.setImg((_cursor.isNull(_cursorIndexOfImg) ? null : _cursor.getString(_cursorIndexOfImg)));
					_result.setDes((_cursor.isNull(_cursorIndexOfDes) ? null : _cursor.getString(_cursorIndexOfDes)));
					_result.setFeedName((_cursor.isNull(_cursorIndexOfFeedName) ? null : _cursor.getString(_cursorIndexOfFeedName)));
					_tmpIsFullContent = _cursor.getInt(_cursorIndexOfIsFullContent) != 0;
					_result.setIsFullContent(_tmpIsFullContent);
				}
				return _result;
			} finally {
				_cursor.close();
				((RoomSQLiteQuery)(this.argument)).release();
			}
		case 1:
			// This reuses the _cursor declared in case 0, because all switch cases share one
			// scope.
			_cursor = DBUtil.query(((FeedDaoImpl)(this.source)).database, ((RoomSQLiteQuery)(this.argument)), false, null);
			try {
				int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
				int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
				int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
				int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
				int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
				int _cursorIndexOfRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "ranking");
				int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
				int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
				int _cursorIndexOfIsFullContent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_full_content");
				Feed _result = null;
				if (_cursor.moveToFirst()) {
					_result = new Feed();
					_result.setId((_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId)));
					_result.setTitle((_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName)));
					_result.setLink((_cursor.isNull(_cursorIndexOfFeedUrl) ? null : _cursor.getString(_cursorIndexOfFeedUrl)));
					_result.setAuthor((_cursor.isNull(_cursorIndexOfImageName) ? null : _cursor.getString(_cursorIndexOfImageName)));
					_result.setSortOrder(_cursor.getInt(_cursorIndexOfFolderId));
					_result.setPosition(_cursor.getInt(_cursorIndexOfRanking));
					_result.setDate(Converters.toDate((_cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getLong(_cursorIndexOfCreateTime))));
					_result.setSummary((_cursor.isNull(_cursorIndexOfOther) ? null : _cursor.getString(_cursorIndexOfOther)));
					_result.setRead((_cursor.getInt(_cursorIndexOfIsFullContent) != 0));
				}
				return _result;
			} finally {
				_cursor.close();
				((RoomSQLiteQuery)(this.argument)).release();
			}
		// If handleMultiple throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back every update in the list, so the folders change together or not at all.
		default:
			((FolderDaoImpl)(this.source)).__db.beginTransaction();
			try {
				((FolderDaoImpl)(this.source)).__updateAdapterOfFolder.handleMultiple(((List<Folder>)(this.argument)));
				((FolderDaoImpl)(this.source)).__db.setTransactionSuccessful();
				// Unit.INSTANCE stands in for a result, because call must return a value even when
				// the job produces none.
				return Unit.INSTANCE;
			} finally {
				((FolderDaoImpl)(this.source)).__db.endTransaction();
			}
		}
	}
}
