/*
 * Shows one author's details. onCreate looks the author up by the 'Author' argument, and
 * onCreateView fills in the name, portrait, birth, occupation and description. The button opens
 * the author's wiki link. Because the instance is retained, the lookup runs once and survives
 * configuration changes.
 */
package com.rennenor.quotes.authorquotes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.AuthorTable;

public class AuthorInfoFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    String authorName;

    TextView nameView;
    ImageView imageView;
    TextView bornView;
    TextView occupationView;
    TextView descriptionView;
    Button moreInfoButton;
    AuthorInformation authorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // The fragment must be created with an arguments bundle; a missing name shows an alert,
        // but the lookup still runs with null.
        authorName = args.getString("Author");
        if (authorName == null) {
            Crouton.makeText(getActivity(), "Author Name is not received", Style.ALERT).show();
        }
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The lookup happens before any view exists, so onCreateView and onClick both read the
        // stored authorInfo.
        authorInfo = AuthorTable.getAuthorInfoByName(authorName);

    }

    @Override
    public void onDestroy() {
        // Drops any pending or visible Crouton alerts so that none outlive the fragment.
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.authorinfo_fragment, container,
                false);

        nameView = (TextView) rootView.findViewById(R.id.authorName);
        imageView = (ImageView) rootView.findViewById(R.id.authorImage);
        bornView = (TextView) rootView.findViewById(R.id.authorBorn);
        occupationView = (TextView) rootView.findViewById(R.id.authorOccupation);
        descriptionView = (TextView) rootView.findViewById(R.id.authorDes);
        moreInfoButton = (Button) rootView.findViewById(R.id.moreInfoButton);
        moreInfoButton.setOnClickListener(this);
        String packageName = getActivity().getPackageName();
        if (authorInfo.getImgName() != null) {
        // The image name is resolved at run time to a drawable id in this app's package;
        // getIdentifier returns 0 when no drawable has that name.
        int imgId = getResources().getIdentifier(authorInfo.getImgName(), "drawable", packageName);
        imageView.setImageResource(imgId);
        }
        nameView.setText(authorInfo.getName());
        bornView.setText("Born: " + authorInfo.getBirth());
        occupationView.setText("Occupation: " + authorInfo.getProfession());
        descriptionView.setText(authorInfo.getWikiSnippet());
        return rootView;
    }

    @Override
    public void onClick(View view) {
    if (view == moreInfoButton) {
    // Hands the wiki link to whatever app handles ACTION_VIEW for that URI, usually a browser.
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorInfo.getWikiLink()));
    startActivity(browserIntent);
    }
    }

}
