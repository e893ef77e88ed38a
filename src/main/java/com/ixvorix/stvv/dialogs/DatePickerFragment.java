/*
 * Shows a date picker that opens on today's date. When the user confirms, it posts the chosen date
 * on the shared bus as a DateChosen event in day-month-year form.
 */
package com.ixvorix.stvv.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DateChosen;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
        // adjustment is needed here.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Convert the date to string

        String day_string = String.valueOf(day);
        // DatePicker reports month zero-based, so adding 1 gives the calendar month. Month 2
        // becomes "3".
        String month_string = String.valueOf(month + 1);

        if(day < 10) {
            day_string = "0" + day_string;
        }
        // The check runs on the zero-based value, so month < 9 means a one-based month below 10.
        // For day 5 and month 2 the result is "05-03-" followed by the year; month 9 gives "10"
        // with no padding.
        if(month < 9) {
            month_string = "0" + month_string;
        }

        BusProvider.getInstance().post(new DateChosen(day_string + "-" + month_string + "-" + year));
    }
}
