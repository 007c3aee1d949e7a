/*
 * Builds a dialog entirely in code: a vertical layout with a title, a content view from the
 * caller, and an end-aligned row holding the cancel button and then the accept button. The buttons
 * get no text or listeners here; callers set them through the getters and the two listener
 * setters.
 */
package com.braralor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private final Button buttonAccept;
    private final Button buttonCancel;

    public MaterialDialog(Context context, String title, View content, boolean cancelOnTouchOutside) {
        super(context);
        // Must run before setContentView, because the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // 16 dp converted to pixels, for example 32 at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        root.addView(titleView);
        // The content view must have no parent yet, or addView throws.
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        // END puts the buttons on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        buttons.setGravity(Gravity.END);
        buttonCancel = new Button(context);
        buttonAccept = new Button(context);
        buttons.addView(buttonCancel);
        buttons.addView(buttonAccept);
        root.addView(buttons);
        setContentView(root);
    }

    public Button getButtonAccept() {
        return buttonAccept;
    }

    public Button getButtonCancel() {
        return buttonCancel;
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        buttonAccept.setOnClickListener(listener);
    }

    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
