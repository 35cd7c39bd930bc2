/*
 * Shows the About Us screen by inflating its layout and filling one text view with the
 * about_us_text string resource rendered as HTML.
 */
package com.cyveto.oruVattomKoodi.screens.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;

public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about_us_menu, container, false);

        TextView aboutText = view.findViewById(R.id.tv_about_us_content);

        // Html.fromHtml turns tags in the resource into styled text; requireActivity throws if the
        // fragment is not attached.
        aboutText.setText(Html.fromHtml(requireActivity().getString(R.string.about_us_text)));

        return view;
    }
}
