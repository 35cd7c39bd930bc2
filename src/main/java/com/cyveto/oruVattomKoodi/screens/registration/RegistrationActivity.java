/*
 * Shows the registration form and binds it to a RegistrationViewModel, which reads the form views
 * through the public binding. The name field accepts only ASCII letters and spaces. Portrait is
 * forced when the portrait_only resource asks for it, and on tablets each required label gets a
 * red asterisk. After a successful registration the view model calls runInBackground, which merges
 * legacy folders on the disk IO executor and continues through the callback. onPause dismisses any
 * dialogs the view model's helper has open.
 */
package com.cyveto.oruVattomKoodi.screens.registration;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.binding.RegistrationBinding;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;

import java.util.regex.Pattern;

public class RegistrationActivity extends AppCompatActivity
{
    public RegistrationViewModel viewModel;
    public RegistrationBinding binding;

    private ConstraintLayout updateLayout;

    /**
     * The shared factory is asked with the "loginRepository" key, and the view model's constructor
     * takes a LoginRepository.
     */
    private static RegistrationViewModel createViewModel(FragmentActivity activity)
    {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(
                activity.getApplication(),
                "loginRepository");
        return ViewModelProviders.of(activity, factory)
                .get(RegistrationViewModel.class);
    }

    /**
     * For example, "Name " becomes "Name *", and the red span covers only index 5 to 6, which is
     * the asterisk.
     */
    private SpannableStringBuilder createLabelWithAsterisk(String label)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(label);

        ssb.append("*");

        // Apply red color to the asterisk
        ssb.setSpan(new ForegroundColorSpan(Color.RED), label.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void migrateStorage(final TextCallback callback)
    {
        // Passes the layout taken from the binding in onCreate, together with the caller's
        // callback.
        AppUtils.mergeLegacyDirs(updateLayout, callback);
    }

    /**
     * mergeLegacyDirs runs on the disk IO executor, not on the calling thread. The callback is
     * handed on unchanged.
     */
    public void runInBackground(final TextCallback callback)
    {
        // A new AppExecutors is created on each call.
        AppExecutors executor = new AppExecutors();
        executor.getDiskIO().execute(() ->
        {
            migrateStorage(callback);
        });
    }

    /**
     * Follows InputFilter rules: returning null keeps the typed text as is, and any other return
     * replaces the range start to end of source. For example, "Jo3n" is inserted as "Jon", while a
     * lone "3" becomes an empty replacement, so nothing is inserted.
     */
    public static InputFilter createNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean valid = true;

                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isLetterOrSpace(c)) {
                        filtered.append(c);
                    } else {
                        valid = false;
                    }
                }

                if (valid) {
                    return null; // accept the input
                } else {
                    // When the source carries spans, a SpannableString is returned so that spans
                    // from the source are carried onto the kept text.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isLetterOrSpace(char c) {
                // Tests one character at a time. Only A to Z, a to z and the space pass, so
                // digits, punctuation and non-ASCII letters are dropped.
                return Pattern.compile("^[a-zA-Z ]+$").matcher(String.valueOf(c)).matches();
            }
        };
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_registration_new);

        viewModel = createViewModel(this);
        // The view model needs the activity before anything it handles can run, since its methods
        // read resources and binding fields through it.
        viewModel.setActivity(this);

        updateLayout = (ConstraintLayout) binding.showUpdateLayout;

        binding.setViewModel(viewModel);
        // This is the only place the validator is set, and validateInput calls it on every
        // register click.
        viewModel.validator = new InputValidator();

        if (getResources().getBoolean(R.bool.portrait_only))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The name filter is applied only to nameField, which is the field validateInput
        // focuses on a blank name.
        binding.nameField.setFilters(new InputFilter[]{createNameFilter()});

        if(getResources().getBoolean(R.bool.isTab)) {
            SpannableStringBuilder nameBuilder = createLabelWithAsterisk("Name ");
            binding.nameText.setText(nameBuilder);

            SpannableStringBuilder emailBuilder = createLabelWithAsterisk("Email ");
            // The note is appended after the span is set. SPAN_EXCLUSIVE_EXCLUSIVE does not extend
            // over it, so only the asterisk is red.
            binding.emailText.setText(emailBuilder.append(" (This will be your user name)"));

            SpannableStringBuilder passwordBuilder = createLabelWithAsterisk("Password ");
            binding.passwordText.setText(passwordBuilder);


            SpannableStringBuilder confirmPasswordBuilder = createLabelWithAsterisk("Re-Enter Password ");
            binding.confirmPasswordText.setText(confirmPasswordBuilder);

            SpannableStringBuilder phoneBuilder = createLabelWithAsterisk("Phone Number ");
            binding.phoneNumberText.setText(phoneBuilder);
        }
    }

    @Override protected void onPause()
    {
        super.onPause();
        // dialogHelper is created only when the view model first shows a message, so it can still
        // be null here.
        if (viewModel.dialogHelper != null)
            viewModel.dialogHelper.dismissDialogs();
    }
}
