/*
 * Shows a single-choice dialog of refresh modes. Titles come from refresh_mode_titles and stored
 * values come from refresh_mode_values at the same positions. The saved value preselects its row.
 * OK stores the value at the selected index through RefreshModePrefs and then runs the onConfirm
 * callback, while Cancel uses NoOpClickListener.
 */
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
     * Read when OK is clicked, so a callback set with setOnConfirm any time before then is the one
     * that runs.
     */
    private ConfirmCallback onConfirm = NullAction.INSTANCE;

    static {
        DEFAULT_CHOICE = 0;
    }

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
        // Only the value whose index equals selected.element is saved. If the index is outside the
        // array, nothing is saved, but onConfirm still runs.
        int index = 0;
        for (String value : values) {
            if (index == selected.element) {
                RefreshModePrefs.INSTANCE.save(values[index]);
            }
            index++;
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
        int checkedIndex = 0;
        int index = 0;
        for (String str : stringArray) {
            // The last matching value wins; for values a, b, c and a saved value of b,
            // checkedIndex becomes 1. If nothing matches, the first row stays checked.
            if (Intrinsics.areEqual(str, RefreshModePrefs.INSTANCE.load())) {
                checkedIndex = index;
            }
            index++;
        }

        // Holder shared by the selection listener and the OK handler, which reads its element when
        // the button is clicked.
        IntRef selectedIndex = new IntRef();
        selectedIndex.element = checkedIndex;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), ThemeAttrs.getStyle("styleDialog"));
        builder.setTitle(R.string.refresh_mode);
        // Positions in the titles array must line up with the values array, since the checked
        // index and the saved value are both looked up by position.
        builder.setSingleChoiceItems(R.array.refresh_mode_titles, checkedIndex, new SelectionClickListener(selectedIndex));
        builder.setNegativeButton(android.R.string.cancel, NoOpClickListener.INSTANCE);
        builder.setPositiveButton(
                android.R.string.ok,
                (dialogInterface, i) -> {
                    saveSelectedValue(stringArray, this, selectedIndex, dialogInterface, i);
                }
        );
        AlertDialog dialog = builder.create();
        Dialogs.setupDialog(dialog);
        return dialog;
    }
}
