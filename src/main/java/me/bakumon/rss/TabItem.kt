package me.bakumon.rss

/** One feed tab of the home screen: the feed's id, its logo's URL, its name, and whether the tab starts selected. */
class TabItem(val id: Int, val url: String, val name: String, val selected: Boolean)
