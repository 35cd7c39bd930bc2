/*
 * Builds the binding object for an inflated layout. getDataBinder compares the layout resource id
 * against each bound layout in turn and constructs the matching binding around the given root
 * view. For the login, registration, forgot-password and redeem layouts it first reads the root
 * view's tag to choose between two binding classes: one for tags starting with "layout-sw600dp/"
 * and one for everything else. The other layouts each have a single binding.
 */
package android.databinding;

import android.view.View;

import com.cyveto.oruVattomKoodi.binding.ActivityDashboardBindingImpl;
import com.cyveto.oruVattomKoodi.binding.AppBarDashboardBindingImpl;
import com.cyveto.oruVattomKoodi.binding.AudioDashboardBindingImpl;
import com.cyveto.oruVattomKoodi.binding.AudioShelfFragmentBindingImpl;
import com.cyveto.oruVattomKoodi.binding.BookDashboardBindingImpl;
import com.cyveto.oruVattomKoodi.binding.BookDashboardBindingImpl2;
import com.cyveto.oruVattomKoodi.binding.BookShelfFragmentBindingImpl;
import com.cyveto.oruVattomKoodi.binding.ChangePasswordBindingImpl;
import com.cyveto.oruVattomKoodi.binding.ForgotPasswordAltBindingImpl;
import com.cyveto.oruVattomKoodi.binding.ForgotPasswordBindingImpl;
import com.cyveto.oruVattomKoodi.binding.LoginConstraintBindingImpl;
import com.cyveto.oruVattomKoodi.binding.LoginRelativeBindingImpl;
import com.cyveto.oruVattomKoodi.binding.PdfReaderBindingImpl;
import com.cyveto.oruVattomKoodi.binding.RedeemBinding2;
import com.cyveto.oruVattomKoodi.binding.RedeemBindingImpl;
import com.cyveto.oruVattomKoodi.binding.RegistrationConstraintBinding;
import com.cyveto.oruVattomKoodi.binding.RegistrationRelativeBinding;
import com.dcbooks.oruvattamkoodi.R;

/**
 * Maps each bound layout to its binding class. A layout with a tablet form (its root tagged
 * "layout-sw600dp/...") gets the binding written for that form.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 19;

    DataBinderMapper() {
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // String.valueOf turns a null tag into the text "null", so a root without a tag gives
        // false here instead of throwing, and the non-tablet binding is chosen. Example: a tag of
        // "layout-sw600dp/activity_login" sets tablet to true, so activity_login gets
        // LoginRelativeBindingImpl.
        boolean tablet = String.valueOf(view.getTag()).startsWith("layout-sw600dp/");
        if (layoutId == R.layout.activity_login) {
            return tablet ? new LoginRelativeBindingImpl(component, view) : new LoginConstraintBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_registration_new) {
            return tablet ? new RegistrationRelativeBinding(component, view) : new RegistrationConstraintBinding(component, view);
        } else if (layoutId == R.layout.activity_forgot_password) {
            return tablet ? new ForgotPasswordAltBindingImpl(component, view) : new ForgotPasswordBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_redeem) {
            // In this pairing the tablet form gets RedeemBindingImpl and the other form gets
            // RedeemBinding2; keep the pairing intact when renaming either class.
            return tablet ? new RedeemBindingImpl(component, view) : new RedeemBinding2(component, view);
        } else if (layoutId == R.layout.activity_change_password) {
            // From here on each layout has one binding whatever its tag, so the tablet flag is not
            // consulted.
            return new ChangePasswordBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_book_dashboard) {
            // The activity layout gets the numbered class BookDashboardBindingImpl2, while
            // app_bar_book_dashboard below gets BookDashboardBindingImpl.
            return new BookDashboardBindingImpl2(component, view);
        } else if (layoutId == R.layout.app_bar_book_dashboard) {
            return new BookDashboardBindingImpl(component, view);
        } else if (layoutId == R.layout.book_shelf_fragment) {
            return new BookShelfFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.audio_shelf) {
            return new AudioShelfFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_pdf_reader) {
            return new PdfReaderBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_audio_dashboard) {
            return new ActivityDashboardBindingImpl(component, view);
        } else if (layoutId == R.layout.collapse_audio_player) {
            return new AudioDashboardBindingImpl(component, view);
        } else if (layoutId == R.layout.app_bar_audio_dashboard) {
            return new AppBarDashboardBindingImpl(component, view);
        }
        // Any layout id not listed above yields null, so a newly bound layout needs its own branch
        // here.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
