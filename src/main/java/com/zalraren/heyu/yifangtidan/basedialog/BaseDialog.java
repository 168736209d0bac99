package com.zalraren.heyu.yifangtidan.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;

/**
 * Dialog with a message and two buttons. The listener may be set after show(): the buttons look
 * it up when clicked. The dialog does not close itself; callers call dismiss().
 */
public class BaseDialog extends Dialog {

    /**
     * Stays null until setClicklistener() is called. Both buttons call it without a null check, so
     * it must be set before either button is clicked.
     */
    private ClickListenerInterface clickListenerInterface;

    public BaseDialog(Context context, String message, String confirmText, String cancelText) {
        // setContentView must run before the findViewById calls below, or they find no views.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_base);
        ((TextView) findViewById(R.id.message_dialog_base)).setText(message);
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_base);
        TextView cancel = (TextView) findViewById(R.id.cancel_dialog_base);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not dismiss the dialog; the listener decides whether to call
                // dismiss().
                clickListenerInterface.doConfirm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
