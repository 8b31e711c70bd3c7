package me.bakumon.rss;

/**
 * 缓存数据实体
 */
public interface Resource {

    /**
     * 返回实体数据的类型
     *
     * @return 数据类型
     * @see #getResource()
     */
    Class getResourceClass();

    /**
     * 返回实体数据
     *
     * @return 数据实体
     */
    Object getResource();

    /**
     * 当前数据的大小
     *
     * @return 当前数据的大小
     */
    int getSize();

    /**
     * 释放当前{@link Resource}.
     */
    void recycle();
}
