package me.bakumon.rss;

/**
 * An action row of a bottom-sheet menu; its handle holds the item the row selects.
 */
public final class ActionController {
    private final Handle actionHandle = new Handle();

    public final Handle getActionHandle() {
        return actionHandle;
    }

    public static final class Handle {
        private Object selectedItem;

        public final Object getSelectedItem() {
            return selectedItem;
        }

        public final void setSelectedItem(Object selectedItem) {
            this.selectedItem = selectedItem;
        }
    }
}
