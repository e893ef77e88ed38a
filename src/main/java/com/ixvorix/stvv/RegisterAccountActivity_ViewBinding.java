/*
 * Wires RegisterAccountActivity to its layout. It looks up sixteen TextInputLayout wrappers,
 * sixteen text fields, the gender radio group, three section containers, a country spinner, a
 * scroll view and several labels by id, and stores each in the activity's field. Six views get
 * click handlers: the calendar icon opens dateOfBirth, and the cancel, register, update and
 * change-password buttons and the reset-password text call their activity methods. unbind nulls
 * every field and removes those six listeners; a second unbind throws.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings have already been cleared.
     */
    private RegisterAccountActivity target;

    /**
     * Six raw references to the clickable views. They let unbind remove listeners after the
     * activity's typed fields have been nulled.
     */
    private View ivCalendarView;
    private View btnCancelView;
    private View btnRegisterView;
    private View btnUpdateView;
    private View btnChangePassView;
    private View tvResetCurrentPassView;

    public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target) {
        // The decor view is used as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterAccountActivity_ViewBinding(final RegisterAccountActivity target, View source) {
        this.target = target;

        // Each wrapper is looked up separately from the field it contains, for example
        // emailWrapper and etEmail. The activity can therefore set errors or hints on the wrapper
        // and read text from the field.
        target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
        target.confEmailWrapper = Utils.findRequiredViewAsType(source, R.id.confEmailWrapper, "field 'confEmailWrapper'", TextInputLayout.class);
        target.firstNameWrapper = Utils.findRequiredViewAsType(source, R.id.firstNameWrapper, "field 'firstNameWrapper'", TextInputLayout.class);
        target.middleNameWrapper = Utils.findRequiredViewAsType(source, R.id.middleNameWrapper, "field 'middleNameWrapper'", TextInputLayout.class);
        target.lastNameWrapper = Utils.findRequiredViewAsType(source, R.id.lastNameWrapper, "field 'lastNameWrapper'", TextInputLayout.class);
        target.initialsWrapper = Utils.findRequiredViewAsType(source, R.id.initialsWrapper, "field 'initialsWrapper'", TextInputLayout.class);
        target.dobWrapper = Utils.findRequiredViewAsType(source, R.id.dobWrapper, "field 'dobWrapper'", TextInputLayout.class);
        target.phonePrefixWrapper = Utils.findRequiredViewAsType(source, R.id.phonePrefixWrapper, "field 'phonePrefixWrapper'", TextInputLayout.class);
        target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phoneWrapper, "field 'phoneWrapper'", TextInputLayout.class);
        target.addressWrapper = Utils.findRequiredViewAsType(source, R.id.addressWrapper, "field 'addressWrapper'", TextInputLayout.class);
        target.addressHomeNumberWrapper = Utils.findRequiredViewAsType(source, R.id.addressHomeNumberWrapper, "field 'addressHomeNumberWrapper'", TextInputLayout.class);
        target.cityWrapper = Utils.findRequiredViewAsType(source, R.id.cityWrapper, "field 'cityWrapper'", TextInputLayout.class);
        target.postcodeWrapper = Utils.findRequiredViewAsType(source, R.id.postcodeWrapper, "field 'postcodeWrapper'", TextInputLayout.class);
        target.currentPassWrapper = Utils.findRequiredViewAsType(source, R.id.currentPassWrapper, "field 'currentPassWrapper'", TextInputLayout.class);
        target.passWrapper = Utils.findRequiredViewAsType(source, R.id.passWrapper, "field 'passWrapper'", TextInputLayout.class);
        target.confPassWrapper = Utils.findRequiredViewAsType(source, R.id.confPassWrapper, "field 'confPassWrapper'", TextInputLayout.class);

        // Every lookup is "required": if the layout lacks the id, binding fails with an exception
        // quoting the description string, instead of leaving a null field.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
        target.etConfEmail = Utils.findRequiredViewAsType(source, R.id.etConfEmail, "field 'etConfEmail'", TextInputEditText.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", TextInputEditText.class);
        target.etMiddleName = Utils.findRequiredViewAsType(source, R.id.etMiddleName, "field 'etMiddleName'", TextInputEditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", TextInputEditText.class);
        target.etInitials = Utils.findRequiredViewAsType(source, R.id.etInitials, "field 'etInitials'", TextInputEditText.class);
        target.etDoB = Utils.findRequiredViewAsType(source, R.id.etDoB, "field 'etDoB'", TextInputEditText.class);

        // The description names the method dateOfBirth as well, so a missing icon is reported as
        // breaking both the field and its click handler.
        View view = Utils.findRequiredView(source, R.id.ivCalendar, "field 'ivCalendar' and method 'dateOfBirth'");
        // castView checks the found view's type; anything other than an ImageView fails here with
        // the field named.
        target.ivCalendar = Utils.castView(view, R.id.ivCalendar, "field 'ivCalendar'", ImageView.class);
        ivCalendarView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, guarding against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike RegSuccessActivity.gotoHome, these handlers take no argument, so the
                // clicked view is not passed on.
                target.dateOfBirth();
            }
        });
        target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", TextInputEditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", TextInputEditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", TextInputEditText.class);
        target.etAddressHomeNumber = Utils.findRequiredViewAsType(source, R.id.etAddressHomeNumber, "field 'etAddressHomeNumber'", TextInputEditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", TextInputEditText.class);
        target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", TextInputEditText.class);
        target.etCurrentPass = Utils.findRequiredViewAsType(source, R.id.etCurrentPass, "field 'etCurrentPass'", TextInputEditText.class);
        target.etPass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'etPass'", TextInputEditText.class);
        target.etConfPass = Utils.findRequiredViewAsType(source, R.id.etConfPass, "field 'etConfPass'", TextInputEditText.class);

        target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
        target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'", RadioButton.class);
        target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rbFemale, "field 'rbFemale'", RadioButton.class);

        // The local variable view is reused for each clickable view, so each one is first saved in
        // its own field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancelRegistration'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelRegistration();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerAccount'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        btnRegisterView = view;
        // Debounced like the others, which keeps a fast double tap from calling registerAccount
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerAccount();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'updateAccount'");
        target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        btnUpdateView = view;
        // The update and register buttons are both bound here; the layout may hide either one, but
        // both ids must exist.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateAccount();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnChangePass, "field 'btnChangePass' and method 'changePassword'");
        target.btnChangePass = Utils.castView(view, R.id.btnChangePass, "field 'btnChangePass'", Button.class);
        btnChangePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });

        // A TextView serves as a click target here; it is handled the same way as the buttons.
        view = Utils.findRequiredView(source, R.id.tvResetCurrentPass, "field 'tvResetCurrentPass' and method 'resetCurrentPassword'");
        target.tvResetCurrentPass = Utils.castView(view, R.id.tvResetCurrentPass, "field 'tvResetCurrentPass'", TextView.class);
        tvResetCurrentPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetCurrentPassword();
            }
        });

        // The three containers group the e-mail, personal-details and password sections.
        target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", LinearLayout.class);
        target.personalDetailsContainer = Utils.findRequiredViewAsType(source, R.id.personalDetailsContainer, "field 'personalDetailsContainer'", LinearLayout.class);
        target.passContainer = Utils.findRequiredViewAsType(source, R.id.passContainer, "field 'passContainer'", LinearLayout.class);

        target.spCountry = Utils.findRequiredViewAsType(source, R.id.spCountry, "field 'spCountry'", Spinner.class);
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activityTitle, "field 'activityTitle'", TextView.class);
        // The layout id currentPassEmptyLabel differs from the field name tvCurrentPassEmpty.
        // Renaming either one means changing this line to match.
        target.tvCurrentPassEmpty = Utils.findRequiredViewAsType(source, R.id.currentPassEmptyLabel, "field 'tvCurrentPassEmpty'", TextView.class);
        // The id is slRegisterAccount while the field is slRegister, so the same care applies when
        // renaming.
        target.slRegister = Utils.findRequiredViewAsType(source, R.id.slRegisterAccount, "field 'slRegister'", ScrollView.class);
    }

    @Override
    public void unbind() {
        RegisterAccountActivity target = this.target;
        // Guards against a second unbind: the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call takes the exception path above.
        this.target = null;

        // Nulling each field drops the activity's references to the views. The order does not
        // matter, but every bound field must be listed, or it keeps a view alive.
        target.emailWrapper = null;
        target.confEmailWrapper = null;
        target.firstNameWrapper = null;
        target.middleNameWrapper = null;
        target.lastNameWrapper = null;
        target.initialsWrapper = null;
        target.dobWrapper = null;
        target.phonePrefixWrapper = null;
        target.phoneWrapper = null;
        target.addressWrapper = null;
        target.addressHomeNumberWrapper = null;
        target.cityWrapper = null;
        target.postcodeWrapper = null;
        target.currentPassWrapper = null;
        target.passWrapper = null;
        target.confPassWrapper = null;
        target.etEmail = null;
        target.etConfEmail = null;
        target.etFirstName = null;
        target.etMiddleName = null;
        target.etLastName = null;
        target.etInitials = null;
        target.etDoB = null;
        target.ivCalendar = null;
        target.etPhonePrefix = null;
        target.etPhone = null;
        target.etAddress = null;
        target.etAddressHomeNumber = null;
        target.etCity = null;
        target.etPostcode = null;
        target.etCurrentPass = null;
        target.etPass = null;
        target.etConfPass = null;
        target.rgGender = null;
        target.rbMale = null;
        target.rbFemale = null;
        target.btnCancel = null;
        target.btnRegister = null;
        target.btnUpdate = null;
        target.btnChangePass = null;
        target.tvResetCurrentPass = null;

        target.emailContainer = null;
        target.personalDetailsContainer = null;
        target.passContainer = null;

        target.spCountry = null;
        target.activityTitle = null;
        target.tvCurrentPassEmpty = null;
        target.slRegister = null;

        // Listeners are removed through the saved views, because the matching activity fields were
        // nulled above. Each saved reference is then dropped as well.
        ivCalendarView.setOnClickListener(null);
        ivCalendarView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
        btnChangePassView.setOnClickListener(null);
        btnChangePassView = null;
        tvResetCurrentPassView.setOnClickListener(null);
        tvResetCurrentPassView = null;
    }
}
