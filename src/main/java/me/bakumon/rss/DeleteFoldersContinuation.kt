package me.bakumon.rss
