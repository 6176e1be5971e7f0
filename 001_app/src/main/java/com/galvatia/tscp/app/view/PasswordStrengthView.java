/*
 * Shows password strength as three icons. setPwdStrength scores the password with
 * PasswordStrength, maps the score to a level stored in strength, and selects the low icon, the
 * low and mid icons, or all three to match. refreshLabels applies localised titles, and
 * getStrength returns the last computed level.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.profile.PasswordStrength;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;

public class PasswordStrengthView extends LinearLayout {

    public ImageView lowIcon;
    public ImageView midIcon;
    public ImageView highIcon;

    public TextView highTitle;
    public TextView midTitle;
    public TextView lowTitle;

    public View root;

    /**
     * Remains 0 until setPwdStrength first runs.
     */
    public int strength;

    public PasswordStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = inflate(getContext(), R.layout.view_pwd_strength, this);
        lowIcon = (ImageView) root.findViewById(R.id.lowPwd);
        midIcon = (ImageView) root.findViewById(R.id.midPwd);
        highIcon = (ImageView) root.findViewById(R.id.highPwd);

        highTitle = (TextView) root.findViewById(R.id.txtHighTitle);
        midTitle = (TextView) root.findViewById(R.id.txtMidTitle);
        lowTitle = (TextView) root.findViewById(R.id.txtLowTitle);
    }

    public void refreshLabels() {
        LanguageManager animator = LanguageManager.getInstance(getContext());

        highTitle.setText(animator.getText("APP_PW_HIGH"));
        midTitle.setText(animator.getText("APP_PW_MID"));
        lowTitle.setText(animator.getText("APP_PW_LOW"));
    }

    public int getStrength() {
        return strength;
    }

    public void setPwdStrength(String password) {
        PasswordStrength psr = new PasswordStrength(password, "dontneedaccount");

        // 0 = empty, 1 = low, 2 = medium, 3 = strong, -999 = out of range
        if (psr.length == 0) {
            strength = 0;
        } else if (1 <= psr.score && psr.score <= 4) {
            strength = 1;
        } else if (5 <= psr.score && psr.score <= 7) {
            strength = 2;
        } else if (7 <= psr.score && psr.score <= psr.maxScore) {
            strength = 3;

        } else {
            strength = -999;
        }

        switch (strength) {
            // default covers both 0 and -999 and clears every icon. The cases select icons
            // cumulatively, so level 2 lights low and mid.
            default:
                lowIcon.setSelected(false);
                midIcon.setSelected(false);
                highIcon.setSelected(false);
                break;

            case 1:
                lowIcon.setSelected(true);
                midIcon.setSelected(false);
                highIcon.setSelected(false);
                break;

            case 2:
                lowIcon.setSelected(true);
                midIcon.setSelected(true);
                highIcon.setSelected(false);
                break;

            case 3:
                lowIcon.setSelected(true);
                midIcon.setSelected(true);
                highIcon.setSelected(true);
                break;
        }
    }
}
