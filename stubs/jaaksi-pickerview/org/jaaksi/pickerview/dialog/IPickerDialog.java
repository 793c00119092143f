package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

/**
 * Stand-in for jaaksi pickerview (not served): the dialog a picker is shown in. It gets the
 * picker when the picker is created (to place {@link BasePicker#view()} and to confirm through
 * {@link BasePicker#onConfirm()}) and shows itself when the picker is shown.
 */
public interface IPickerDialog {
    void onCreate(BasePicker picker);

    void showDialog();
}
