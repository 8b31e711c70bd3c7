package me.bakumon.rss;

/**
 * A title row of a bottom-sheet menu; its handle holds the item the row shows.
 */
public final class SheetController {
    private final Handle sheetHandle = new Handle();

    public final Handle getSheetHandle() {
        return sheetHandle;
    }

    public static final class Handle {
        private Object item;

        public final Object getItem() {
            return item;
        }

        public final void setItem(Object item) {
            this.item = item;
        }
    }
}
