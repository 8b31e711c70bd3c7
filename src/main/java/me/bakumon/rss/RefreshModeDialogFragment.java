package me.bakumon.rss;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class RefreshModeDialogFragment extends BaseDialogFragment {

    public static final int DEFAULT_CHOICE;

    /**
     * Does nothing until setOnConfirm supplies a callback.
     */
    private ConfirmCallback onConfirm = NullAction.INSTANCE;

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
            IntRef selected,
            DialogInterface dialog,
            int which
    ) {
        Intrinsics.checkNotNullParameter(values, "$values");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(selected, "$whichChoice");
        int index = 0;
        for (String value : values) {
            int i2 = index + 1;
            if (index == selected.element) {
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
        IntRef selectedIndex = new IntRef();
        selectedIndex.element = i4;

        MaterialAlertDialogBuilder builderVar = new MaterialAlertDialogBuilder(requireContext(), ThemeAttrs.getStyle("styleDialog"));
        builderVar.setTitle(R.string.refresh_mode);
        // Titles and values are matched by index, so both arrays must list the modes in the same
        // order.
        builderVar.setSingleChoiceItems(R.array.refresh_mode_titles, i4, new SelectionClickListener(selectedIndex));
        builderVar.setNegativeButton(17039360, NoOpClickListener.INSTANCE);
        builderVar.setPositiveButton(
                17039370,
                (dialogInterface, i) -> {
                    saveSelectedValue(stringArray, this, selectedIndex, dialogInterface, i);
                }
        );
        AlertDialog create = builderVar.create();
        Dialogs.setupDialog(create);
        return create;
    }
}
