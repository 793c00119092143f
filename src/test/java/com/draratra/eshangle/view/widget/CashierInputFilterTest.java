/*
 * Types into and edits an EditText carrying CashierInputFilter or CashierInputFilter2, then
 * asserts the text left. Each key or paste goes through the filter because the field's Editable
 * applies its filters on every insert and replace.
 */
package com.draratra.eshangle.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The amount fields: what typing into an EditText that carries the filter leaves in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the filter needs no app set-up
public class CashierInputFilterTest {

    /**
     * A new field for each call keeps cases apart. Each key is appended at the current end as its
     * own insert, so the filter judges it against the text built so far.
     */
    private String type(InputFilter filter, String... keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{filter});
        for (String key : keys) {
            field.getText().insert(field.getText().length(), key);
        }
        return field.getText().toString();
    }

    @Test
    public void amountKeepsDigitsOnePointAndTwoDecimals() {
        assertEquals("12.34", type(new CashierInputFilter(), "1", "2", ".", "3", "4", "5"));
        assertEquals("12.3", type(new CashierInputFilter(), "1", "2", ".", ".", "3", "a"));
        assertEquals("5", type(new CashierInputFilter(), ".", "5"));
    }

    @Test
    public void editsInsideAnAmountAreCheckedOnTheTextTheyLeave() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        amount.setText("12.34");
        amount.getText().insert(4, "9");        // a third decimal between the two
        amount.getText().insert(0, "0.5");      // a pasted amount beside the one there
        amount.getText().replace(0, 2, "5");    // the selected "12" typed over
        // Trace from "12.34". Inserting 9 at 4 would give "12.394", with three decimals, so it is
        // refused. "0.5" at 0 would give "0.512.34", with two points, so it is refused too.
        // Replacing "12" with "5" leaves "5.34".
        assertEquals("5.34", amount.getText().toString());
        amount.getText().replace(0, 4, "7.5");  // the whole amount pasted over
        assertEquals("7.5", amount.getText().toString());
        EditText discount = new EditText(RuntimeEnvironment.getApplication());
        discount.setFilters(new InputFilter[]{new CashierInputFilter2()});
        discount.setText("0.5");
        discount.getText().replace(2, 3, "8");
        assertEquals("0.8", discount.getText().toString());
    }

    @Test
    public void amountAboveIntegerRangeIsRefused() {
        // Appending 0 would give 21474836470, more than Integer.MAX_VALUE, so the field keeps
        // 2147483647.
        assertEquals("2147483647", type(new CashierInputFilter(), "2147483647", "0"));
    }

    @Test
    public void discountFilterRefusesValuesAboveOne() {
        // "15" would be above one, so the 5 is refused and the 1 stays.
        assertEquals("1", type(new CashierInputFilter2(), "1", "5"));
        assertEquals("0.5", type(new CashierInputFilter2(), "0", ".", "5"));
    }
}
