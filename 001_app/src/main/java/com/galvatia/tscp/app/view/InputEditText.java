/*
 * A compound input field made of a left icon, a single-line EditText, and a right button and
 * image, all inflated from one layout. Callers read and write the text through getText and
 * setText. enablePasswordToggle turns the right button into a press-and-hold control that reveals
 * the password only while a finger is down on it.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvatia.tscp.app.R;

public class InputEditText extends LinearLayout {

    public View root;
    public ImageView leftIcon;
    public EditText mainEditText;
    public ImageButton rightButton;
    public ImageView rightImage;

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = inflate(getContext(), R.layout.view_input_edittext, this);
        leftIcon = (ImageView) root.findViewById(R.id.iEdtLeftIcon);
        mainEditText = (EditText) root.findViewById(R.id.iEdtMain);
        mainEditText.setSingleLine(true);
        rightButton = (ImageButton)  root.findViewById(R.id.iEdtRightBtn);
        rightImage = (ImageView) root.findViewById(R.id.iEdtRightImg);
    }

    public void clearBackground() {
        InputEditText.this.mainEditText.setBackground(null);
    }

    public void enablePasswordToggle() {
        // The field starts masked, so its contents stay hidden until the button is pressed.
        setInputTypePassword(false);
        rightButton.setImageResource(R.drawable.eyes);
        rightButton.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on the down event consumes the gesture, so the later up or cancel
                // event also reaches this listener and masks the text again. Handling cancel means
                // the text is re-masked even when a parent takes over the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setPasswordMode(InputEditText.this, true);
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setPasswordMode(InputEditText.this, false);
                        return true;
                }
                return false;
            }
        });
    }

    public EditText getMainEditText() { return mainEditText; }

    public ImageView getRightImageView() { return rightImage; }

    public String getText() {
        return mainEditText.getText().toString();
    }

    public void setLeftImageView(int resDrawable) {
        leftIcon.setImageResource(resDrawable);
    }

    /**
     * Delegates unchanged to the private setter: true shows the text, false masks it.
     */
    public static void setPasswordMode(InputEditText inputEdit, boolean showPassword) {
        inputEdit.setInputTypePassword(showPassword);
    }

    public void setRightImageView(int resDrawable) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resDrawable);
    }

    public void setText(String text) {
        mainEditText.setText(text);
    }

    private void setInputTypePassword(boolean showPassword) {
        if (showPassword) {
            mainEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mainEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // A password input type makes TextView switch to a monospace typeface. The default
        // typeface is set again after each change so the font looks the same in both modes.
        mainEditText.setTypeface(Typeface.DEFAULT);
    }
}
