package me.bakumon.rss;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The block insertList runs inside RoomDatabaseKt.withTransaction: inserts the articles through the
 * DAO's insertAdapter. It never suspends, so it returns its result directly.
 */
class FeedItemListCallable implements Function1<Continuation<? super Unit>, Object> {
    final FeedItemDaoImpl dao;
    final List articles;

    FeedItemListCallable(FeedItemDaoImpl dao, List articles) {
        this.dao = dao;
        this.articles = articles;
    }

    @Override
    public Object invoke(Continuation<? super Unit> continuation) {
        this.dao.insertAdapter.insert(this.articles);
        return Unit.INSTANCE;
    }
}
