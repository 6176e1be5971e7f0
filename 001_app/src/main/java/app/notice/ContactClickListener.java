/*
 * Opens ContactActivity when a contact-us notice's detail button is tapped, starting it from the
 * NoticeDetailFragment, which supplies both the context and the launcher.
 */
package app.notice;

import android.content.Intent;
import android.view.View;

import com.galvatia.tscp.app.controller.contact.ContactActivity;

public class ContactClickListener implements View.OnClickListener {
    public final NoticeDetailFragment fragment;

    public ContactClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), ContactActivity.class);
        fragment.startActivity(intent);
    }
}
