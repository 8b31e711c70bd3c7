package me.bakumon.rss;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts a list of folders in one transaction: a failing insert leaves none of them.
 */
class FolderListInsertCallable implements Callable<Unit> {
    final FolderDaoImpl dao;
    final List folders;

    FolderListInsertCallable(FolderDaoImpl dao, List folders) {
        this.dao = dao;
        this.folders = folders;
    }

    @Override
    public Unit call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__insertionAdapterOfFolder.insert(this.folders);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
