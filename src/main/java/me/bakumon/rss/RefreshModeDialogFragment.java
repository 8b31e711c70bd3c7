package me.bakumon.rss;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class RefreshModeDialogFragment extends BaseDialogFragment {

    public static final int DEFAULT_CHOICE;

    /**
     * Does nothing until setOnConfirm supplies a callback.
     */
    private ConfirmCallback onConfirm = NoOpCallback.INSTANCE;

    static {
        DEFAULT_CHOICE = 0;
    }

    /**
     * Saves the value at the chosen index, then runs onConfirm. An out-of-range index saves
     * nothing, but onConfirm still runs.
     */
    public static final void saveSelectedValue(
            String[] values,
            RefreshModeDialogFragment fragment,
            SelectedIndex selected,
            DialogInterface dialog,
            int which
    ) {
        Intrinsics.checkNotNullParameter(values, "$values");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(selected, "$whichChoice");
        int index = 0;
        for (String value : values) {
            int i2 = index + 1;
            if (index == selected.index) {
                RefreshModePrefs.INSTANCE.save(values[index]);
            }
            index = i2;
        }
        fragment.onConfirm.invoke();
    }

    public final void setOnConfirm(ConfirmCallback callback) {
        onConfirm = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String[] stringArray = requireContext().getResources().getStringArray(R.array.refresh_mode_values);
        Intrinsics.checkNotNullExpressionValue(stringArray, "requireContext().resourc\u2026rray.refresh_mode_values)");
        // Preselects the stored mode. It falls back to index 0 when nothing matches, and the last
        // match wins if several do.
        int i4 = 0;
        int index = 0;
        for (String str : stringArray) {
            int i5 = index + 1;
            RefreshModePrefs refreshModePrefs = RefreshModePrefs.INSTANCE;
            if (Intrinsics.areEqual(str, refreshModePrefs.load())) {
                i4 = index;
            }
            index = i5;
        }

        // This holder is shared with the choice listener, so the positive button reads the latest
        // selection.
        SelectedIndex selectedIndex = new SelectedIndex();
        selectedIndex.index = i4;

        DialogBuilder builderVar = new DialogBuilder(requireContext(), ThemeAttrs.resolver.resolveStyle("styleDialog"));
        builderVar.setTitle(R.string.refresh_mode);
        // Titles and values are matched by index, so both arrays must list the modes in the same
        // order.
        builderVar.setSingleChoiceItems(R.array.refresh_mode_titles, i4, new SingleChoiceListener(selectedIndex));
        builderVar.setNegativeButton(17039360, CancelListener.INSTANCE);
        builderVar.setPositiveButton(
                17039370,
                (dialogInterface, i) -> {
                    saveSelectedValue(stringArray, this, selectedIndex, dialogInterface, i);
                }
        );
        AppAlertDialog create = builderVar.create();
        DialogUtils.configure$default(create, null, 1);
        return create;
    }
}
