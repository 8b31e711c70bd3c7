/*
 * Checked exception that carries a fixed message about a disabled channel.
 */
package me.bakumon.rss;

public class ChannelDisabledException extends Exception {

    public ChannelDisabledException() {
        super("Request cancelled because Channel is disabled.");
    }
}
